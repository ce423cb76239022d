/*
 * Dialog button handler that opens an email reporting a failed Google purchase, carrying the user
 * id and the stored error.
 */
package app.meal;

import android.content.DialogInterface;

import app.diet.UserSession;

import tracking.InstallTracker;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PlanFragment fragment;
    public final Throwable error;

    public RetryClickListener(PlanFragment planfragment, Throwable throwable, int i) {
        mode = i;
        fragment = planfragment;
        error = throwable;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Both branches build the same email, so the mode does not change the result. The subject
        // comes from a string resource; for user 42 the body is "Google Purchase Failed for user:
        // 42", a blank line, then the throwable's toString.
        switch (mode) {
            case 0:
                {
                    String string = fragment.getString(2131886840);
                    fragment.startActivity(InstallTracker.createEmailIntent(string,
                            "Google Purchase Failed for user: " + UserSession.getUserId() + "\n\n" + error.toString()));
                    return;
                }
            default:
                {
                    String string = fragment.getString(2131886840);
                    fragment.startActivity(InstallTracker.createEmailIntent(string,
                            "Google Purchase Failed for user: " + UserSession.getUserId() + "\n\n" + error.toString()));
                    return;
                }
        }
    }
}
