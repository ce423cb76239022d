/*
 * Result handler for starting the free week. On success it clears the plan selection prompt,
 * resets navigation and, while the fragment can still apply changes, either switches to the
 * returned base diet or closes the activity. On failure it hides the progress bar and may show a
 * toast. The holder must carry the PlanFragment as its context and a ProgressBar as its extra.
 */
package app.meal;

import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

import java.util.Date;

import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;
import app.diet.DietManager;
import app.diet.NavigationFragment;
import app.diet.UserSession;
import prefs.Prefs;
import ui.MultiActionClickListener;

public final class StartFreeWeekCallback extends ArgumentCallback {
    public final MultiActionClickListener holder;

    public StartFreeWeekCallback(MultiActionClickListener multiActionClickListener) {
        this.holder = multiActionClickListener;
    }

    @Override
    public final void done(Object obj) {
        APIResponses.StartFreeWeek startFreeWeek = (APIResponses.StartFreeWeek) obj;
        // Saved before the fragment check, so the pref is cleared even when the screen can no
        // longer be updated.
        Prefs.putBoolean("user_has_to_select_plan", false);
        PlanFragment planFragment = (PlanFragment) this.holder.context;
        if (planFragment.canApplyChanges()) {
            HomeTabs homeTabs = HomeTabs.INSTANCE;
            // Navigation resets first: the first tab is selected, all fragments are popped when a
            // host exists, and home and recipes are reloaded.
            homeTabs.resetToFirstTab();
            NavigationFragment navigationFragment = FragmentNavigator.INSTANCE.host;
            if (navigationFragment != null) {
                navigationFragment.popAllFragments(null);
            }
            FragmentNavigator.requestHomeAndRecipeReload();
            FragmentActivity activity = planFragment.getActivity();
            if (activity != null) {
                UserSession.instance.getClass();
                // The profile check and header tutorial prefs are reset only when an activity is
                // attached.
                Prefs.putBoolean("checked_profile", false);
                Prefs.putBoolean("header_tutorial_show", true);
                Integer num = startFreeWeek.base_diet_id;
                if (num != null) {
                    DietManager dietManager = DietManager.instance;
                    Date date = new Date();
                    dietManager.getClass();
                    // With a base diet id, the diet changes from today's date using the default
                    // options. FinishingCallback then closes the activity once changeDiet reports
                    // back, whether it succeeds or fails.
                    DietManager.changeDiet(false, num, 1, date, false, "User is starting a free subscription after the registration", DietManager.getDefaultOptions(), new FinishingCallback(activity));
                    return;
                }
                // Without a base diet id, the same badge update and close run at once.
                homeTabs.scheduleBadgeUpdate(1);
                activity.finish();
                return;
            }
            return;
        }
        // When changes can't be applied, only the activity closes, and only if one is attached.
        if (planFragment.getActivity() != null) {
            planFragment.getActivity().finish();
        }
    }

    @Override
    public final void error(String str, Throwable th) {
        super.error(str, th);
        MultiActionClickListener multiActionClickListener = this.holder;
        ((ProgressBar) multiActionClickListener.extra).setVisibility(8);
        // The progress bar is always set to GONE. The long toast appears only while the fragment
        // can still apply changes.
        if (((PlanFragment) multiActionClickListener.context).canApplyChanges()) {
            Toast.makeText(((PlanFragment) multiActionClickListener.context).getActivity(), 2131886893, 1).show();
        }
    }
}
