/*
 * Runs as the completion callback that DietOutdatedChecker passes to DietManager.startNextWeek,
 * reading the checker's fragment and the diet day it was built with, whose next_week the checker
 * has already found non-null.
 */
package actions;

import android.content.Intent;

import app.diet.NavigationFragment;
import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;

import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.AutoStartedWeekNotificationActivity;
import com.pelrolor.nootric.api.APIResponses;

//Resets the home navigation after the next week was started, then displays the auto start notification
public final class AutoStartNextWeekCallback extends SimpleCallback {

    public final DietOutdatedChecker owner;
    public final APIResponses.MyDietDay dietDay;

    public AutoStartNextWeekCallback(DietOutdatedChecker owner, APIResponses.MyDietDay dietDay) {
        this.owner = owner;
        this.dietDay = dietDay;
    }

    @Override
    public void done() {
        HomeTabs.instance.resetToFirstTab();
        FragmentNavigator.requestHomeAndRecipeReload();
        FragmentNavigator navigator = FragmentNavigator.instance;
        NavigationFragment host = navigator.host;
        if (host != null) {
            host.popAllFragments(null);
        }
        navigator.reloadCurrentFragment();

        HomeFragment fragment = owner.fragment;
        // A fragment detached from its activity returns null here, so the notification screen is
        // skipped while the navigation reset above still happens.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), AutoStartedWeekNotificationActivity.class);
            // custom is true only when the day's custom value equals the boxed integer 1; a null
            // value gives false.
            intent.putExtra("custom", dietDay.custom != null && dietDay.custom.equals(1));
            intent.putExtra("base_diet_id", dietDay.base_diet_id);
            intent.putExtra("diet_id", dietDay.diet_id);
            intent.putExtra("week_number", dietDay.next_week.week_number);
            fragment.getActivity().startActivity(intent);
        }
    }

}
