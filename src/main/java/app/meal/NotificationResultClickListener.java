/*
 * Button handler that closes the notification screen. The action number chosen at construction
 * decides which result the caller receives.
 */
package app.meal;

import android.view.View;

import com.pelrolor.nootric.NotificationActivity;

public final class NotificationResultClickListener implements View.OnClickListener {
    public final int action;
    public final NotificationActivity activity;

    public NotificationResultClickListener(NotificationActivity notificationActivity, int i) {
        this.action = i;
        this.activity = notificationActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        NotificationActivity notificationActivity = this.activity;
        switch (i) {
            // Action 0 reports RESULT_CANCELED.
            case 0:
                int i2 = NotificationActivity.DEFAULT_RESULT;
                notificationActivity.setResult(0);
                notificationActivity.finish();
                return;
            // Action 1 closes without calling setResult, so the caller gets whatever result the
            // activity had already set, or RESULT_CANCELED if none was set.
            case 1:
                int i3 = NotificationActivity.DEFAULT_RESULT;
                notificationActivity.finish();
                return;
            // Action 2 reports RESULT_OK, and so does every action number above 2 through the
            // default branch.
            case 2:
                int i4 = NotificationActivity.DEFAULT_RESULT;
                notificationActivity.setResult(-1);
                notificationActivity.finish();
                return;
            default:
                int i5 = NotificationActivity.DEFAULT_RESULT;
                notificationActivity.setResult(-1);
                notificationActivity.finish();
                return;
        }
    }
}
