/*
 * Click handler for a push notification's open button. It picks the link, then either keeps the
 * push extras for after login or records analytics and follows the link. In both cases it closes
 * the screen with RESULT_OK.
 */
package app.meal;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.NotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;

public final class PushOpenClickListener implements View.OnClickListener {
    public final NotificationActivity activity;
    public final String defaultUrl;
    public final JSONObject eventParams;
    public final String pushType;
    public final String pushUrl;

    public PushOpenClickListener(NotificationActivity notificationActivity, String str, String str2, JSONObject jSONObject, String str3) {
        this.activity = notificationActivity;
        this.pushUrl = str;
        this.defaultUrl = str2;
        this.eventParams = jSONObject;
        this.pushType = str3;
    }

    @Override
    public final void onClick(View view) {
        JSONObject jSONObject = this.eventParams;
        int i = NotificationActivity.DEFAULT_RESULT;
        String str = this.pushUrl;
        // An empty push URL falls back to the default URL. The chosen link is used both in the
        // event params and for the deep link.
        if (StringUtils.isEmpty(str)) {
            str = this.defaultUrl;
        }
        NotificationActivity notificationActivity = this.activity;
        if (notificationActivity.loggedOutPush) {
            // Keeps the push extras for after login instead of opening the link now
            Bundle extras = notificationActivity.getIntent().getExtras();
            NootricApplication.pendingExtras = extras;
            // The same Bundle is stored and then edited, so the stored extras carry loggedOutPush
            // set to false. Null extras are stored as null.
            if (extras != null) {
                extras.putBoolean("loggedOutPush", false);
            }
        } else {
            // The URL is added under "Push URL" before the type is checked, so the passed
            // JSONObject changes even for STUDY and TRIAL pushes. A JSONException is only printed,
            // and the link still opens.
            try {
                jSONObject.put("Push URL", str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A STUDY push sends "Start Study" with no params, and a TRIAL push sends no event.
            // Any other type sends "Push Link Opened" with the params.
            String str2 = this.pushType;
            if (str2.equals("STUDY")) {
                Analytics.trackEvent((JSONObject) null, "Start Study");
            } else if (!str2.equals("TRIAL")) {
                Analytics.trackEvent(jSONObject, "Push Link Opened");
            }
            NootricApplication.handleDeepLink(notificationActivity, Uri.parse(str), true);
        }
        notificationActivity.setResult(-1);
        notificationActivity.finish();
    }
}
