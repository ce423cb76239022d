/*
 * Runs after a request to start a diet week succeeds. It clears outdated shopping-list prefs,
 * reports the start to analytics, records the new current diet and week in prefs, clears the
 * cached diet state and then signals the caller. The same start data goes into a JSONObject of
 * user attributes, a JSONObject of event options, a Bundle for Firebase and a map for the app
 * event sender. Each group of JSON puts sits in its own try block, so a failure there only prints
 * a stack trace while the later groups are still recorded. Errors go straight to the caller's
 * callback.
 */
package app.diet;

import android.os.Bundle;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIResponses;
import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.Analytics;
import app.filesection.AppHelpers;
import prefs.Prefs;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartDietCallback extends ArgumentCallback<APIResponses.DietsResponse> {
    public final boolean autoStarted;
    public final Integer baseDietId;
    public final SimpleCallback callback;
    public final String comment;
    public final boolean custom;
    public final Date initDate;
    public final int weekNumber;

    public StartDietCallback(Integer baseDietId, int weekNumber, Date initDate, boolean custom, boolean autoStarted, String comment, SimpleCallback callback) {
        this.baseDietId = baseDietId;
        this.weekNumber = weekNumber;
        this.initDate = initDate;
        this.custom = custom;
        this.autoStarted = autoStarted;
        this.comment = comment;
        this.callback = callback;
    }

    @Override
    public void done(APIResponses.DietsResponse response) {
        Date dietStart;
        JSONObject attributes = new JSONObject();
        JSONObject options = new JSONObject();

        Bundle fa_data = new Bundle();

        // Clear shopping list prefs if overriding different diet
        // or starting a later week
        int shoplistDietId = Prefs.getInt("shoplist_base_diet_id", -1);
        int shoplistWeek = Prefs.getInt("shoplist_week_number", -1);
        // A list saved for a different diet or an earlier week clears both keys. Example: a list
        // for diet 5 week 1 is cleared when diet 5 week 2 starts but kept when week 1 restarts.
        // Unset prefs read -1.
        if (shoplistDietId != this.baseDietId || shoplistWeek < this.weekNumber) {
            Prefs.remove("shoplist_base_diet_id");
            Prefs.remove("shoplist_week_number");
        }

        // Populate analytics arguments
        try {
            options.put("Diet Title", response.diet_title);
            fa_data.putString("diet_title", response.diet_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attributes.put("dietId", this.baseDietId);
            options.put("Diet ID", this.baseDietId);
            fa_data.putInt("diet_id", this.baseDietId);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        try {
            dietStart = this.initDate;
            // The JSON maps get the Date object itself, while the Bundle gets its toString() text.
            attributes.put("dietInitDate", dietStart);
            options.put("Diet Init Date", dietStart);
            fa_data.putString("diet_init_date", dietStart.toString());
        } catch (JSONException e3) {
            e3.printStackTrace();
        }

        try {
            Calendar cal_end = Calendar.getInstance();
            cal_end.setTime(this.initDate);
            // Field 5 is Calendar.DATE, so the finish date is seven days after initDate; a start
            // on the 3rd finishes on the 10th.
            cal_end.add(5, 7);
            attributes.put("dietFinishDate", cal_end.getTime());
            options.put("Diet Finish Date", cal_end.getTime());
            fa_data.putString("diet_finish_date", cal_end.getTime().toString());
        } catch (JSONException e4) {
            e4.printStackTrace();
        }

        try {
            attributes.put("dietWeekNumber", this.weekNumber);
            options.put("Diet Week Number", this.weekNumber);
            fa_data.putInt("diet_week_number", this.weekNumber);
        } catch (JSONException e5) {
            e5.printStackTrace();
        }

        try {
            options.put("Custom", this.custom);
            fa_data.putBoolean("custom", this.custom);
        } catch (JSONException e6) {
            e6.printStackTrace();
        }

        try {
            options.put("Auto-started", this.autoStarted);
            fa_data.putBoolean("Auto-started", this.autoStarted);
        } catch (JSONException e7) {
            e7.printStackTrace();
        }

        try {
            options.put("comment", this.comment);
            fa_data.putString("comment", this.comment);
        } catch (JSONException e8) {
            e8.printStackTrace();
        }

        String diet_title = response.diet_title;

        HashMap<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("week_number", this.weekNumber);
        eventData.put("base_diet_id", this.baseDietId);
        eventData.put("diet_title", diet_title);
        // A separate app event carries week number, base diet id and title under the diet
        // category.
        AppHelpers.getInstance().sendEvent("diet", "week_start", eventData);

        // The three meal action alert flags are reset to false whenever a week starts.
        Prefs.putBoolean("meal_action_alert_rate", false);
        Prefs.putBoolean("meal_action_alert_photo", false);
        Prefs.putBoolean("meal_action_alert_done", false);

        // Log analytics events
        Analytics.updateProperties(attributes, true, true);
        Analytics.trackEvent(options, "Start Diet");

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(NootricApplication.appContext);
        firebaseAnalytics.logEvent("start_diet", fa_data);

        // Persist diet id and week number
        Prefs.putInt(this.baseDietId, "current_diet_base_id");

        Prefs.putInt(this.weekNumber, "current_diet_week_number");

        // Reset last diet and current day
        DietState.personalDiet = null;
        DietState.currentDay = null;
        this.callback.done();
    }

    @Override
    public void error(String msg, Throwable t) {
        // On error no prefs, analytics or cached state are touched, and the base error handler is
        // not called.
        this.callback.error(msg, t);
    }
}
