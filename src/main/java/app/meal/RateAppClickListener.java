/*
 * Click handler of the app-rating screen, branching on kind. Kind 0 maps which of five star views
 * was clicked to a rating from 1 to 5. Kinds 1 and 2 each record a Rate App analytics event with
 * Will Rate set to false and then close the screen. Any other kind only closes it.
 */
package app.meal;

import android.view.View;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.RateAppNotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;

public final class RateAppClickListener implements View.OnClickListener {
    public final int kind;
    public final RateAppNotificationActivity activity;

    public RateAppClickListener(RateAppNotificationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RateAppNotificationActivity activity = this.activity;
        switch (kind) {
            case 0:
                int DEFAULT_RESULT = RateAppNotificationActivity.DEFAULT_RESULT;
                // A view whose id is none of the five stars leaves the rating unchanged.
                int viewId = view.getId();
                if (viewId == R.id.rating_star1) {
                    activity.setRating(1);
                } else if (viewId == R.id.rating_star2) {
                    activity.setRating(2);
                } else if (viewId == R.id.rating_star3) {
                    activity.setRating(3);
                } else if (viewId == R.id.rating_star4) {
                    activity.setRating(4);
                } else if (viewId == R.id.rating_star5) {
                    activity.setRating(5);
                }
                break;
            case 1: {
                DEFAULT_RESULT = RateAppNotificationActivity.DEFAULT_RESULT;
                // put declares JSONException, so it is caught here. If it fails, the trace is
                // printed and the event is still tracked with the object as it stands.
                JSONObject notificationData = new JSONObject();
                try {
                    notificationData.put("Will Rate", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Analytics.track(notificationData, "Rate App");
                // The screen closes after tracking, with no result set here.
                activity.finish();
                break;
            }
            case 2: {
                DEFAULT_RESULT = RateAppNotificationActivity.DEFAULT_RESULT;
                JSONObject notificationData = new JSONObject();
                try {
                    notificationData.put("Will Rate", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Analytics.track(notificationData, "Rate App");
                activity.finish();
                break;
            }
            default:
                DEFAULT_RESULT = RateAppNotificationActivity.DEFAULT_RESULT;
                // Closes without recording any analytics event.
                activity.finish();
                break;
        }

    }
}
