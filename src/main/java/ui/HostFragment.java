package ui;

import android.app.Dialog;

/**
 * The profile screen as the account-deletion callbacks name it. The screen itself is
 * {@link ProfileFragment}.
 */
public abstract class HostFragment extends AuthFragment {
    /** A dialog of the screen still open when the deletion fails; dismissed then. */
    public Dialog dialog;
}
