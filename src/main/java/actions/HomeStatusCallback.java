/*
 * Shows a snackbar on the home activity when a points change is reported. A positive value uses
 * the plus message, a negative one uses the minus message with the sign dropped, and zero shows
 * nothing. The activity's dataSource field keeps the last snackbar made here. A new one is skipped
 * while ActiveSnackbarTracker reports that one as still showing.
 */
package actions;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.home.HomeActivity;

import snackbarqueue.ActiveSnackbarTracker;
import snackbar.SnackbarFactory;
import points.ProgressCallback;

public final class HomeStatusCallback implements ProgressCallback {
    public final HomeActivity activity;

    public HomeStatusCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // points.ProgressCallback
    public final void onProgress(int newPoints) {
        String pointsText = null;

        HomeActivity activity = this.activity;
        if (newPoints != 0) {
            if (newPoints > 0) {
                pointsText = activity.getString(R.string.welldoneplus, new Object[]{Integer.valueOf(newPoints)});
            } else if (newPoints < 0) {
                // Negating turns the change into a magnitude, so -5 is shown as 5 in the minus
                // message.
                pointsText = activity.getString(R.string.welldoneminus, new Object[]{Integer.valueOf(newPoints * -1)});
            }
            if (StringUtils.isNotEmpty(pointsText)) {
                SnackbarFactory snackbar = activity.dataSource;
                boolean showing = false;
                if (snackbar != null) {
                    ActiveSnackbarTracker tracker = ActiveSnackbarTracker.getInstance();
                    Object obj = tracker.lock;
                    // The check runs while holding the tracker singleton's shared lock object.
                    synchronized (obj) {
                        showing = tracker.isShowing(snackbar.target);
                    }
                }
                if (showing) return;
                SnackbarFactory snackbar2 = SnackbarFactory.make(activity.findViewById(R.id.content), pointsText, 0);
                activity.dataSource = snackbar2;
                snackbar2.show();
            }
        }
    }
}
