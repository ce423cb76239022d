/*
 * Button handler for the timeout dialog built by SessionTimeoutTimer. Action 0 closes only the
 * hosting activity, and any other action ends the whole app.
 */
package app.meal;

import android.content.DialogInterface;

public final class FinishOrExitListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SessionTimeoutTimer owner;

    public FinishOrExitListener(SessionTimeoutTimer sessionTimeoutTimer, int i) {
        this.action = i;
        this.owner = sessionTimeoutTimer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The host fragment is read from the timer when the button is pressed. It must still be
        // attached at that moment, or requireActivity throws IllegalStateException.
        switch (this.action) {
            case 0:
                PlanFragment fragment = this.owner.host;
                fragment.requireActivity().finish();
                return;
            default:
                // Closes every activity of the task and ends the process
                PlanFragment fragment2 = this.owner.host;
                fragment2.requireActivity().finishAffinity();
                System.exit(0);
                return;
        }
    }
}
