/*
 * Countdown of 45 seconds. When it ends, it offers to leave the plan screen or quit the app,
 * unless the shared flag was set to true in the meantime.
 */
package app.meal;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionTimeoutTimer extends CountDownTimer {
    /**
     * Shared with the code that created the timer. It must hold a non-null Boolean when the timer
     * ends, because onFinish unboxes it.
     */
    public final AtomicReference flag;
    public final PlanFragment host;
    public final View hiddenView;

    public SessionTimeoutTimer(PlanFragment planFragment, AtomicReference atomicReference, View view) {
        super(45000, 1000);
        this.host = planFragment;
        this.flag = atomicReference;
        this.hiddenView = view;
    }

    @Override
    public final void onFinish() {
        PlanFragment planFragment = this.host;
        if (!((Boolean) this.flag.get()).booleanValue()) {
            // The view becomes INVISIBLE, so it keeps its space in the layout.
            this.hiddenView.setVisibility(4);
            AlertDialog alertDialog = new AlertDialog.Builder(planFragment.getActivity()).setMessage(2131886841).setPositiveButton(2131886788, new FinishOrExitListener(this, 0)).setNegativeButton(2131886180, new FinishOrExitListener(this, 1)).create();
            // The dialog can't be dismissed by touching outside or by going back, so one of its
            // two buttons must be chosen. The positive button is FinishOrExitListener action 0 and
            // the negative button is action 1.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public final void onTick(long j) {
    }
}
