/*
 * Wires a ViewPager of meal pages to a TabLayout and keeps the tab labels in step. setupPager
 * builds a MealPagerAdapter over the meals, links the tabs, opens an initial page and registers a
 * TabPageChangeListener. updateTabTitles, which MealPagerAdapter.refreshPage also calls, labels
 * each tab with its meal type and marks the selected one.
 */
package meal.tabs;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.TYPES;
import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.Iterator;
import java.util.List;


public final class MealTabs {
    public static MealTabs instance;

    /**
     * Tab i takes its label from meals.get(i). The tab at position gets one text colour and a
     * visible marker view; the others get another colour and an invisible marker, since 4 keeps
     * its space.
     */
    public static void updateTabTitles(TabLayout tabLayout, int position, List meals) {
        int i = 0;
        while (i < tabLayout.getTabCount()) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            if (tabItem != null) {
                if (tabItem.getCustomView() == null) {
                    // setCustomView also refreshes the tab's view.
                    tabItem.setCustomView(LayoutInflater.from(tabItem.view.getContext()).inflate(2131493014, tabItem.view, false));
                }
                TextView textView = (TextView) tabItem.getCustomView().findViewById(2131296750);
                textView.setText(TYPES.MEAL.getText(tabLayout.getContext(), ((APIResponses.UserRecipeMeal) meals.get(i)).meal_type));
                View findViewById = tabItem.getCustomView().findViewById(2131296751);
                if (i == position) {
                    textView.setTextColor(Color.parseColor("#4a4a4a"));
                    findViewById.setVisibility(0);
                } else {
                    textView.setTextColor(Color.parseColor("#979797"));
                    findViewById.setVisibility(4);
                }
            }
            i++;
        }
    }

    public final void setupPager(ViewPager viewPager, TabLayout tabLayout, FragmentManager fragment, Integer baseDietId, Integer weekNumber, List meals, boolean myDay) {
        int initialPosition = 0;
        // Runs queued fragment transactions before the new adapter takes over the manager.
        fragment.executePendingTransactions();
        MealPagerAdapter adapter = new MealPagerAdapter(this, viewPager.getContext(), fragment, baseDietId, weekNumber, tabLayout, meals, myDay);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // open the first meal that is still ahead, else the last one
        try {
            Date now = new Date();
            Iterator iterator = meals.iterator();
            // Example: meals at 08:00, 13:00 and 20:00 with now at 14:00 give index 2; at 21:00
            // none is ahead, so the default last index 2 stays.
            int found = meals.size() - 1;
            while (iterator.hasNext()) {
                APIResponses.UserRecipeMeal meal = (APIResponses.UserRecipeMeal) iterator.next();
                if (meal.meal_time.after(now)) {
                    found = meals.indexOf(meal);
                    break;
                }
            }
            // A meal without meal_time throws inside the loop, which skips this assignment, so
            // initialPosition stays 0.
            initialPosition = found;
        } catch (Exception e) {
            // fall back to the first page
        }
        viewPager.setCurrentItem(initialPosition);
        updateTabTitles(tabLayout, initialPosition, meals);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this, tabLayout, meals));
    }
}
