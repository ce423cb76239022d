package snackbar;

import android.view.View;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * A material Snackbar, made with make(view, text, duration) and shown with show().
 */
public final class SnackbarFactory {
    public static final int[] STYLE_ATTRS = {R.attr.snackbarStyle};

    /** The Snackbar itself; ActiveSnackbarTracker tells whether it is still shown or queued. */
    public final Snackbar target;

    private SnackbarFactory(Snackbar target) {
        this.target = target;
    }

    public static SnackbarFactory make(View view, CharSequence text, int duration) {
        return new SnackbarFactory(Snackbar.make(view, text, duration));
    }

    public void show() {
        target.show();
    }
}
