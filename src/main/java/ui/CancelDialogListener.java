/*
 * Dialog button listener: action 0 cancels the clicked dialog, and any other action value returns
 * without touching it.
 */
package ui;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public CancelDialogListener(int i) {
        this.action = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index is ignored; only the action fixed at construction decides the
        // effect.
        switch (this.action) {
            case 0:
                dialogInterface.cancel();
                return;
            default:
                return;
        }
    }

    private final void noOpFirst(DialogInterface dialog, int which) {
    }

    private final void noOpSecond(DialogInterface dialog, int which) {
    }
}
