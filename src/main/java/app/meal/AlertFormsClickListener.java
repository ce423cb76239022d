/*
 * Click handler for the forms alert screen. The action number given at construction decides
 * whether a click opens a form link or only closes the screen.
 */
package app.meal;

import android.view.View;

import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.NootricApplication;

import config.AppConfig;

public final class AlertFormsClickListener implements View.OnClickListener {
    public final int action;
    public final AlertFormsNotificationActivity activity;

    public AlertFormsClickListener(AlertFormsNotificationActivity alertFormsNotificationActivity, int i) {
        this.action = i;
        this.activity = alertFormsNotificationActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertFormsNotificationActivity activity = this.activity;
        // Action 0 builds the link from the configured base URL, "/forms/" and the intent's "url"
        // extra, so an extra of "abc" gives the base URL followed by "/forms/abc". The screen
        // closes after the link is handed off.
        switch (this.action) {
            case 0:
                int i = AlertFormsNotificationActivity.DEFAULT_VALUE;
                activity.getClass();
                NootricApplication.handleUrl(activity, AppConfig.getInstance().getBaseUrl() + "/forms/" + activity.getIntent().getStringExtra("url"));
                activity.finish();
                return;
            // Any other action closes the screen without opening anything.
            default:
                int i2 = AlertFormsNotificationActivity.DEFAULT_VALUE;
                activity.finish();
                return;
        }
    }
}
