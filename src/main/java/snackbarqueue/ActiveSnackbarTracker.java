package snackbarqueue;

import com.google.android.material.snackbar.Snackbar;

/**
 * Tells whether a snackbar is still on screen or waiting for its turn, so a caller can skip
 * stacking a new one behind it.
 */
public final class ActiveSnackbarTracker {
    private static final ActiveSnackbarTracker INSTANCE = new ActiveSnackbarTracker();

    public final Object lock = new Object();

    public static ActiveSnackbarTracker getInstance() {
        return INSTANCE;
    }

    public boolean isShowing(Snackbar snackbar) {
        return snackbar.isShownOrQueued();
    }
}
