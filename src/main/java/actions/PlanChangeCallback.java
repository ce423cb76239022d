/*
 * Receives the result of the diet change that ContinueFreePlanListener requests. On success it
 * asks for the home and recipe screens to reload. When the next week is 1, the case where no
 * activity was opened, it also reloads the current fragment. On failure it shows a long toast in
 * the listener's activity.
 */
package actions;

import android.app.Activity;
import android.widget.Toast;

import app.navigation.FragmentNavigator;

import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.R;

public final class PlanChangeCallback extends SimpleCallback {
    public final ContinueFreePlanListener owner;

    public PlanChangeCallback(ContinueFreePlanListener owner) {
        this.owner = owner;
    }

    @Override
    public void done() {
        FragmentNavigator.requestHomeAndRecipeReload();
        if (owner.dietDay.next_week.week_number == 1)
            FragmentNavigator.INSTANCE.reloadCurrentFragment();
    }

    @Override
    public void error(String message, Throwable ex) {
        // The base error handling runs first, whether or not a toast can be shown.
        super.error(message, ex);
        Activity activity1 = owner.activity;
        // The activity can be null, and then no toast is shown.
        if (activity1 != null)
            Toast.makeText(activity1, R.string.meal_request_identify_error, Toast.LENGTH_LONG).show();
    }
}
