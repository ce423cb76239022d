/*
 * Runs after a request succeeds: it reloads the user and closes the activity. Mode 0 fetches the
 * user through an ApiResultCallback, and every other mode calls refreshUser. Only the default
 * branch checks the activity for null before finishing.
 */
package app.meal;

import android.app.Activity;

import app.diet.UserSession;

import actions.ApiResultCallback;

import com.a2t.a2tlib.tools.SimpleCallback;

public final class FinishActivityCallback extends SimpleCallback {

    /**
     * 0 fetches, 1 refreshes, and any other value, e.g. 2, takes the default branch.
     */
    public final int mode;
    public final Activity activity;

    public FinishActivityCallback(Activity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void done() {
        switch (mode) {
            case 0:
                UserSession userSession;
                userSession = UserSession.instance;
                userSession.fetchUser(new ApiResultCallback(1));
                this.activity.finish();
                break;
            case 1:
                UserSession.instance.getClass();
                UserSession.refreshUser();
                this.activity.finish();
                break;
            default:
                UserSession.instance.getClass();
                UserSession.refreshUser();
                if (activity != null) {
                    this.activity.finish();
                }
                break;
        }
    }

}
