/*
 * Handles a click in one of three ways, chosen by mode: it opens the device-linking screen, or it
 * sends a gender update ("male" or "female") for the current session user with a callback built on
 * the stored activity. Mode and activity are fixed at construction.
 */
package app.home;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIHelper;

import app.diet.UserSession;
import util.UserIdProvider;
import app.meal.FinishActivityCallback;
import app.meal.PromptFragment;

public final class GenderClickListener implements View.OnClickListener {
    // 0: opens the device linking screen; 1: sets gender to male; otherwise female
    public final int mode;
    public final Activity activity;

    /**
     * Always builds a mode 0 listener, which needs no null check on the activity.
     */
    public GenderClickListener(Activity activity) {
        this.mode = 0;
        this.activity = activity;
    }

    /**
     * The PromptFragment argument is not stored.
     */
    public GenderClickListener(PromptFragment promptFragment, FragmentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                NootricApplication.openFragmentContainer(this.activity, "LinkDevicesFragment", null);
                return;
            case 1:
                // A null activity skips the request entirely, so nothing is sent and no callback
                // runs.
                if (this.activity != null) {
                    // The callback's second argument tells the two branches apart: 0 for male, 1
                    // for female.
                    APIHelper.getInstance().updateGender(UserIdProvider.getUserIdFrom(UserSession.instance), "male", new FinishActivityCallback(this.activity, 0));
                    return;
                }
                return;
            default:
                if (this.activity != null) {
                    APIHelper.getInstance().updateGender(UserIdProvider.getUserIdFrom(UserSession.instance), "female", new FinishActivityCallback(this.activity, 1));
                    return;
                }
                return;
        }
    }
}
