/*
 * Feeds a ViewPager with one MealItem fragment per meal of a day, and replaces single pages when a
 * meal changes. The meals list is shared with callers and callbacks: ChangeMealCallback and
 * MealSwapCallback write a new meal into it and then call refreshPage, which builds a fresh
 * fragment from that slot and updates the tab titles. requestMealChange starts a change. It uses
 * the busy flag so that only one change runs at a time, animates the affected item, and asks
 * APIHelper.getMeals for a replacement, wrapped in a MealRotationCallback; ChangeMealCallback
 * clears busy when the change ends.
 */
package meal.tabs;

import android.content.Context;
import android.os.Parcelable;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.diet.DietManager;
import app.diet.MealRotationCallback;

import unnamed.AppUtils;

public final class MealPagerAdapter extends FragmentStatePagerAdapter {
    public final MealTabs controller;
    /**
     * Fragments built up front; getItem returns them directly instead of creating new ones.
     */
    public final ArrayList pages = new ArrayList();
    public boolean dirty = false;
    public boolean busy = false;
    /**
     * One shared owner, handed to every MealItem so callbacks can reach this adapter.
     */
    public final MealPagerRef ownerRef = new MealPagerRef(this);
    public final Context context;
    public final FragmentManager fragmentManager;
    public final TabLayout tabLayout;
    public final List meals;
    public final int baseDietId;
    public final int weekNumber;
    public final boolean myDay;

    public MealPagerAdapter(MealTabs controller, Context context, FragmentManager fragmentManager, Integer baseDietId, Integer weekNumber, TabLayout tabLayout, List meals, boolean myDay) {
        super(fragmentManager);
        this.controller = controller;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.tabLayout = tabLayout;
        this.meals = meals;
        this.baseDietId = baseDietId;
        this.weekNumber = weekNumber;
        this.myDay = myDay;
        ArrayList pages = this.pages;
        for (APIResponses.UserRecipeMeal meal : (List<APIResponses.UserRecipeMeal>) meals) {
            // A meal with an empty description gets no page.
            if (StringUtils.isNotEmpty(meal.meal_description)) {
                int intValue = weekNumber;
                MealItem item = new MealItem();
                item.meal = meal;
                item.owner = this.ownerRef;
                item.position = intValue;
                pages.add(item);
            }
        }
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    // -2 makes the pager rebuild pages after one was replaced, -1 keeps them
    @Override
    public final int getItemPosition(Object object) {
        return this.dirty ? -2 : -1;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // No title here; tab text is drawn by MealTabs.updateTabTitles in custom tab views.
        return null;
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.pages.get(position);
    }

    @Override
    public final Parcelable saveState() {
        // Returns no saved state, so the adapter restores nothing about its pages.
        return null;
    }

    public final void refreshPage(int position) {
        // Out-of-range positions are ignored, so a bad index leaves the pages unchanged.
        if (position < 0 || position >= this.pages.size()) {
            return;
        }
        // Makes getItemPosition return -2 so that the pager drops the old page instead of keeping it.
        this.dirty = true;
        ArrayList arrayList = this.pages;
        AppUtils.beginTransaction(this.fragmentManager, this.fragmentManager).remove((Fragment) arrayList.get(position));
        List meals = this.meals;
        // Reads the meal the caller has already written into meals at this index; calling before
        // that write rebuilds the old meal.
        APIResponses.UserRecipeMeal meal = (APIResponses.UserRecipeMeal) meals.get(position);
        MealItem item = new MealItem();
        item.meal = meal;
        item.owner = this.ownerRef;
        item.position = this.weekNumber;
        arrayList.set(position, item);
        // Makes the pager query getItemPosition again and pick up the new fragment.
        notifyDataSetChanged();
        this.controller.getClass();
        // Re-colours the tabs, with the refreshed page as the selected one.
        MealTabs.updateTabTitles(this.tabLayout, position, meals);
    }

    public static void requestMealChange(MealPagerAdapter adapter, APIResponses.UserRecipeMeal meal) {
        List pages = adapter.pages;
        // A change is already running, so this request is dropped, not queued.
        if (adapter.busy) {
            return;
        }
        adapter.busy = true;
        // The meal is found by equals in meals; a meal that is not found (-1) releases busy and
        // returns.
        int indexOf = adapter.meals.indexOf(meal);
        if (indexOf < 0 || indexOf >= pages.size()) {
            adapter.busy = false;
            return;
        }
        MealItem item = (MealItem) pages.get(indexOf);
        item.getClass();
        // spin the icon and fade the texts while the new meal is loaded
        final float f = 0.5f;
        // Pivot type 1 with 0.5 is the icon's own centre; the icon turns once every 600 ms and
        // repeats without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, f, 1, f);
        rotateAnimation.setDuration(600L);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        item.icon.startAnimation(rotateAnimation);
        item.icon.setImageResource(2131165505);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setStartOffset(0L);
        // fillAfter keeps the title at 20% and the subtitle at 80% opacity after the 300 ms fade,
        // until the page is replaced.
        alphaAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.8f);
        alphaAnimation2.setDuration(300L);
        alphaAnimation2.setStartOffset(0L);
        alphaAnimation2.setFillAfter(true);
        item.titleView.startAnimation(alphaAnimation);
        item.subtitleView.startAnimation(alphaAnimation2);
        DietManager dietManager = DietManager.instance;
        Integer baseDietId = adapter.baseDietId;
        final Integer weekNumber = adapter.weekNumber;
        Integer personalmeal_id = meal.personalmeal_id;
        Integer meal_type = meal.meal_type;
        Date meal_time = meal.meal_time;
        Integer recipe_id = meal.recipe_id;
        String subtitle = meal.subtitle;
        ChangeMealCallback callback = new ChangeMealCallback(adapter, meal, indexOf, item);
        dietManager.getClass();
        // Without a personal meal id the error path runs at once, which clears busy and refreshes
        // the item.
        if (personalmeal_id == null) {
            callback.error("null personal meal", new Exception("null personal meal"));
        } else {
            APIHelper.getInstance().getMeals(baseDietId, weekNumber, meal_type, new MealRotationCallback(dietManager, meal_type, recipe_id, personalmeal_id, subtitle, meal_time, callback));
        }
    }
}
