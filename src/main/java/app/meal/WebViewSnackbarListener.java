package app.meal;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.SimpleWebViewActivity;

import ab.f_2;
import j7.g;
import j7.i_2;
import points.ProgressCallback;

/**
 * Shows a snackbar when a points change is reported.
 */
public final class WebViewSnackbarListener implements ProgressCallback {
    public final SimpleWebViewActivity activity;

    public WebViewSnackbarListener(SimpleWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(final int points) {
        final SimpleWebViewActivity activity = this.activity;
        final String message;
        final int NO_FLAG = SimpleWebViewActivity.NO_FLAG;

        // A zero change shows nothing, so the final else branch is never reached.
        if (points == 0) return;

        if (points > 0) {
            message = activity.getString(R.string.earned_points, points);
        } else if (points < 0) {
            // Losses are shown as a positive number. For example, -5 is shown as 5.
            message = activity.getString(R.string.lost_points, points * -1);
        } else {
            message = null;
        }

        if (!StringUtils.isNotEmpty(message)) return;

        // Do not show a new snackbar while the previous one is still active
        final g previousSnackbar = activity.dataStore;
        if (previousSnackbar != null) {
            final f_2 snackbarManager = f_2.k();
            final boolean active;
            synchronized (snackbarManager.b) {
                active = snackbarManager.m(previousSnackbar.t);
            }
            if (active) return;
        }

        final g snackbar = i_2.f(activity.findViewById(R.id.homecontainer), message, 0);
        // Kept so the next call can detect whether this snackbar is still active.
        activity.dataStore = snackbar;
        snackbar.g();
    }
}
