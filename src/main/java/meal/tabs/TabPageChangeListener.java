/*
 * Keeps the tab highlighting in step with swipes: each selected page reruns
 * MealTabs.updateTabTitles with its index, while scroll events are ignored.
 */
package meal.tabs;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MealTabs controller;
    public final TabLayout tabLayout;
    public final List meals;

    public TabPageChangeListener(MealTabs controller, TabLayout tabLayout, List meals) {
        this.controller = controller;
        this.tabLayout = tabLayout;
        this.meals = meals;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // getClass only throws NullPointerException if controller is null; the update itself is
        // static.
        this.controller.getClass();
        MealTabs.updateTabTitles(this.tabLayout, position, this.meals);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
