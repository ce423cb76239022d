package ui;

import android.app.ProgressDialog;

/**
 * The profile screen as its settings rows' listeners name it. The screen itself is
 * {@link ProfileFragment}.
 */
public abstract class SettingsFragment extends HostFragment {
    /** The progress shown while logging out or deleting the account. */
    public ProgressDialog progressDialog;
}
