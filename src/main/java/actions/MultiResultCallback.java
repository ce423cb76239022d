/*
 * Completion callback that routes each result by kind, with target and extra holding whatever
 * objects that kind casts them to. Kinds 0 to 2 update the UI or the weight statistics from a
 * bitmap, an achievement list or a country pair. Kinds 3, 4 and the default continue a
 * registration by handing this object to the callback of a further request. Kind 5 takes a fetched
 * user profile: it checks the user is still the logged-in one, copies profile fields into
 * preferences, pushes analytics profile data, stores the user on the session and finally passes it
 * to the callback held in extra. Errors are routed by kind as well, to dismiss a dialog, fall back
 * to no data or pass the failure to an owning callback.
 */
package actions;

import tasks.BitmapDisplayTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.TaskCallback;
import app.diet.BiometricTypesCallback;
import app.diet.GoogleRegisterCallback;
import app.diet.RegisterCallback;
import app.diet.UserSession;
import app.home.BiometricsModel;
import app.home.WeightStatsState;
import app.model.RegisterData;
import app.recipes.ui.ActivityHolder;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.NootricAPIException;
import com.pelrolor.nootric.api.model.Achievement;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.api.model.UserProgram;
import com.pelrolor.nootric.home.HomeActivity;

import prefs.Prefs;
import tracking.InstallTracker;
import ui.AuthCallback;
import analytics.Analytics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

// Shared callback; kind selects which result handling applies.
public final class MultiResultCallback extends ArgumentCallback {

    /**
     * Selects the branch in both done and error, so the target and extra given for a kind must fit
     * the casts on both paths.
     */
    public final int kind;

    /**
     * Cast per kind: HomeActivity (0), WeightStatsState (1), EntryPointActivity (2),
     * RegisterCallback (4), UserSession (5), ActivityHolder (error 3), GoogleRegisterCallback
     * (default and error 6).
     */
    public final Object target;

    /**
     * Cast per kind: ProgressDialog (0), the weight entry list (1), TextView (2), the user id as
     * Integer (4 and default), a follow-up ArgumentCallback (5), the group String (error 3).
     */
    public final Object extra;


    public MultiResultCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }


    @Override
    public final void done(Object result) {
        switch (kind) {
            case 0: {
                Bitmap b = (Bitmap) result;
                // A non-null bitmap is shown on the UI thread through BitmapDisplayTask with this
                // callback; a null one only logs and dismisses the progress dialog in extra.
                if (b != null) {
                    ((HomeActivity) target).runOnUiThread(new BitmapDisplayTask(this, b, 2, false));
                } else
                {
                    Timber.i("Bitmap null");
                    ProgressDialogFactory.dismiss((ProgressDialog) extra);
                }
                break;
            }
            case 1: {
                final List<Achievement> achievements = (List<Achievement>) result;
                WeightStatsState state = (WeightStatsState) target;
                // Keeps the weight achievement with the latest expected_date; for entries due on
                // day 10 and day 20 the day-20 one wins, and on equal dates the first stays
                // because after is strict. A null list or a list with no weight entry leaves null.
                Achievement a = null;
                if (achievements != null) {
                    Iterator it = achievements.iterator();
                    Achievement best = null;
                    while (it.hasNext()) {
                        Achievement x = (Achievement) it.next();
                        if ("weight".equals(x.type) && (best == null || x.expected_date.after(best.expected_date)))
                            best = x;
                    }
                    a = best;
                }
                // The error path of kind 1 makes the same call with null in place of the
                // achievement.
                BiometricsModel.updateWeightStats(state.context, state.source, "weight", (List) extra, a, state.from, state.to, state.start, state.end, state.unit, state.goal, state.step, state.flag);
                break;
            }
            case 2: {
                // The pair's first value is the country string and its second an Integer string
                // resource, which relabels the TextView before the country switch.
                Pair p = (Pair) result;

                ((TextView) extra).setText((Integer)p.second);

                UserSession.changeCountry((EntryPointActivity) target, (String) p.first, true);
                break;
            }
            case 3: {
                User user = (User) result;
                // The returned user is not read here; the session fetches the user again and
                // reports to a TaskCallback that wraps this object with 17.
                UserSession.instance.fetchUser(new TaskCallback(this,17));
                break;
            }
            case 4: {
                User user = (User) result;
                APIHelper instance = APIHelper.getInstance();

                // The user id comes from extra as a string; the RegisterCallback's registration
                // data supplies weight, height, age, objective and unit system, with an empty
                // string as the fifth argument.
                String uid = ((Integer) extra).toString();
                RegisterData data = ((RegisterCallback) target).successCallback;
                instance.setUserDetails(uid, data.weight, data.height, data.age, "", data.objective, data.unitSystem, new AuthCallback(4, this, user));
                break;
            }
            case 5: {
                final User user = (User) result;
                final UserSession session = (UserSession) target;

                // Stale results are dropped: when the app is logged out, the fetched id is null,
                // or it differs from the stored user_id (default -1), nothing is stored and
                // extra's callback is never called.
                final boolean loggedIn = Prefs.getBoolean("is_logged", false);

                int user_id = Prefs.getInt("user_id", -1);
                if (!loggedIn || (user.user_id == null || user.user_id.intValue() != user_id)) {
                    Timber.i("Ignoring fetchUser result; user logged out or ID mismatch");
                    break;
                }
                int user_id2 = UserSession.getUserId();
                // The cached biometric types are removed before a fresh request is made for the
                // session's user id.
                Prefs.remove("biometric_types");
                APIHelper.getInstance().getBiometricsTypes(user_id2, new BiometricTypesCallback());

                Prefs.putBoolean("checked_profile", true);

                final String gender = user.gender;
                final String height = user.height;
                final String weight = user.weight;
                final String goal = user.objective;
                final String age = user.age;

                // Each empty profile field is still written, as an empty string or 0, so values
                // from a previous profile don't remain.
                if(StringUtils.isNotEmpty(gender)){
                    Prefs.putString("reg_gender", gender, false);
                }
                else{
                    Prefs.putString("reg_gender", "", false);
                }
                if(StringUtils.isNotEmpty(height)){
                    // A height that isn't a plain integer, such as 5'7, is logged and stored as 0;
                    // 170 stores 170.
                    try {
                        Prefs.putInt(Integer.parseInt(height), "reg_height");
                    } catch (NumberFormatException e) {
                        Timber.e("Incorrect height format: %s", height);
                        Prefs.putInt(0, "reg_height");
                    }
                }
                else{
                    Prefs.putInt(0, "reg_height");
                }
                if(StringUtils.isNotEmpty(weight)){
                    // Commas become dots so 72,5 is stored as 72.5.
                    Prefs.putFloat(Float.parseFloat(weight.replace(',', '.')));
                }
                else {
                    Prefs.putFloat(0);
                }
                if(StringUtils.isNotEmpty(goal)){
                    Prefs.putInt(Integer.parseInt(goal), "reg_objective");
                }
                else{
                    Prefs.putInt(0, "reg_objective");
                }
                if(StringUtils.isNotEmpty(age)){
                    Prefs.putInt(Integer.parseInt(age), "reg_age");
                }
                else{
                    Prefs.putInt(0, "reg_age");
                }
                // Premium only when is_premium is exactly the string 1.
                Prefs.putBoolean("is_premium_0", user.is_premium.equals("1"));
                // A null has_chat counts as false; has_study below follows the same rule.
                boolean hasChat = user.has_chat != null && user.has_chat.booleanValue();
                Prefs.putBoolean("user_has_chat", hasChat);
                StringBuilder displayName = new StringBuilder();
                // First and last name joined by one space; StringBuilder appends the text null for
                // a null part.
                displayName.append(user.first_name).append(" ").append(user.last_name);
                Prefs.putString("user_display_name", displayName.toString(), false);
                Prefs.putString("international_unitsystem", user.unit_system, false);
                Prefs.putInt(user.user_id, "user_id");

                Prefs.putString("test_ab", user.test_ab, false);
                Prefs.putString("user_email", user.email, false);
                // The country is lowercased both for the session switch and for the stored
                // preference.
                if (user.app_country != null) {
                    UserSession.changeCountry(NootricApplication.instance, user.app_country.toLowerCase(), false);
                    Prefs.putString("international_country", user.app_country.toLowerCase(), true);
                }

                boolean hasStudy = user.has_study != null && user.has_study.booleanValue();
                Prefs.putBoolean("has_study", hasStudy);

                // With no registered_date both calendars hold the current time, so days is about
                // 0; otherwise toDays truncates, e.g. 36 hours since registration gives 1.
                Calendar regCal = Calendar.getInstance();
                if (user.registered_date != null) {
                    regCal.setTime(user.registered_date);
                }
                Calendar now = Calendar.getInstance();
                long diff = now.getTimeInMillis() - regCal.getTimeInMillis();
                final long days = TimeUnit.MILLISECONDS.toDays(diff);

                // Each property below is added only when its field is non-empty; a JSONException
                // from put is printed and skipped, so the remaining properties are still added.
                JSONObject properties = new JSONObject();
                if(StringUtils.isNotEmpty(user.first_name)){
                    try {
                        properties.put("$first_name", user.first_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(StringUtils.isNotEmpty(user.last_name)){
                    try {
                        properties.put("$last_name", user.last_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(StringUtils.isNotEmpty(user.email)) {
                    try {
                        properties.put("$email", user.email);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Date registeredDate = user.registered_date;
                if(registeredDate != null) {
                    try {
                        properties.put("$created", registeredDate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(StringUtils.isNotEmpty(user.test_ab)){
                    try {
                        properties.put("test_ab", user.test_ab);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (StringUtils.isNotEmpty(user.age)) {
                    try {
                        properties.put("age", Integer.valueOf(user.age));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Heights with a dot or comma are left out; apostrophes are stripped, so 5'7 is
                // sent as 57 while 170.5 is not sent.
                if (StringUtils.isNotEmpty(user.height) && (!user.height.contains(".")) && !user.height.contains(",")) {
                    try {
                        properties.put("height", Integer.valueOf(user.height.replace(",", "").replace("'", "")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e){
                        Timber.e("Incorrect height format: %s", user.height);
                    }
                }
                if (StringUtils.isNotEmpty(user.weight)) {
                    try {
                        // Commas become dots before apostrophes become commas, so 72,5 is sent as
                        // 72.5; a value that still fails to parse is only logged.
                        properties.put("weight", Float.parseFloat(user.weight.replace(',', '.').replace("'", ",")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e){
                        Timber.e("Incorrect weight format: %s", user.weight);
                    }
                }
                if (StringUtils.isNotEmpty(user.objective)) {
                    try {
                        properties.put("objective", Integer.valueOf(user.objective));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtils.isNotEmpty(user.physical_activity)) {
                    try {
                        properties.put("physical_activity", Integer.valueOf(user.physical_activity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Gender is always put, with an empty string when the field is empty, so the key
                // is present on every update.
                Object obj = "";
                try {
                    properties.put("gender",  !StringUtils.isEmpty(user.gender) ? user.gender : obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Install-time properties are sent once, ahead of this profile update, and the
                // field is cleared so a later fetch doesn't send them again.
                JSONObject pendingProperties = InstallTracker.pendingProperties;
                if (pendingProperties != null) {
                    Analytics.updateProfile(pendingProperties, true, true);
                    InstallTracker.pendingProperties = null;
                }

                Analytics.updateProfile(properties, false, true);

                if (StringUtils.isNotEmpty(user.weight)) {
                    try {
                        Analytics.setUserProperty("weight", Float.parseFloat(user.weight.replace(',', '.').replace("'", ",")), true, true);
                    } catch (NumberFormatException e){
                        Timber.e("Incorrect weight format: %s", user.weight);
                    }
                }

                if (StringUtils.isNotEmpty(user.reference_weight)) {
                    try {
                        Analytics.setUserProperty("reference_weight", Float.parseFloat(user.reference_weight.replace(',', '.').replace("'", ",")), true, true);
                    } catch (NumberFormatException e){
                        Timber.e("Incorrect weight format: %s", user.reference_weight);
                    }
                }
                Analytics.setUserProperty("user_id", user.user_id, true, true);
                Analytics.setUserProperty("premium", user.is_premium.equals("1"), true, true);
                Analytics.setUserProperty("days_since_registered", days, true, false);

                // Mode, status and plan name are put even when null; program_name only when the
                // user has a program.
                HashMap<String, String> infoMap = new HashMap<>();
                infoMap.put("mode", user.mode);
                infoMap.put("status", user.status);
                infoMap.put("diet_plan_name", user.diet_plan_name);
                UserProgram program = user.program;
                if (program != null) {
                    infoMap.put("program_name", program.program_name);
                }
                Analytics.updateProfile(Analytics.toJsonObject(infoMap), true, false);
                // The user is stored on the session before extra's callback receives it.
                session.setUser(user);
                ((ArgumentCallback) extra).done(user);
                break;
            }
            // Kinds other than 0 to 5 finish a Google registration: the Google email and token are
            // stored, then the same user-details request as kind 4 is sent with an AuthCallback of
            // kind 6.
            default: {
                User user = (User) result;
                GoogleRegisterCallback cb = (GoogleRegisterCallback) target;
                Prefs.putString("google_id", cb.email, false);
                Prefs.putString("google_token", cb.googleToken, false);
                APIHelper instance2 = APIHelper.getInstance();
                String uid2 = ((Integer) extra).toString();
                RegisterData data2 = cb.successCallback;
                instance2.setUserDetails(uid2, data2.weight, data2.height, data2.age, "", data2.objective, data2.unitSystem, new AuthCallback(6, this, user));
                break;
            }
        }
    }

    @Override
    public void error(String message, Throwable t) {
        switch (kind) {
            case 0: {
                // The dialog is dismissed first; the toast is wrapped so an exception while
                // showing it is only logged.
                ProgressDialogFactory.dismiss((ProgressDialog) extra);
                try {
                    Toast.makeText((HomeActivity) target, 2131886269, 1).show();
                } catch (Exception e) {
                    Timber.e(e);
                }
                break;
            }
            case 1: {
                WeightStatsState state = (WeightStatsState) target;
                // A failed achievement request still refreshes the weight stats, with no
                // achievement.
                BiometricsModel.updateWeightStats(state.context, state.source, "weight", (List) extra, null, state.from, state.to, state.start, state.end, state.unit, state.goal, state.step, state.flag);
                break;
            }
            case 3: {
                // The failure is treated as an external login error: a flag is set and the app
                // returns to the entry screen.
                Activity activity = (Activity) ((ActivityHolder) target).activity;
                Timber.e(t, "Error registering user ");
                String description = t.toString();
                // The status code is the first three characters of the error text.
                String code = description.substring(0, Math.min(3, description.length())).trim();
                // Text starting with 404, or any code other than 400, sets external_login_error;
                // 400 sets the email variant instead.
                if ("404".equals(code)) {
                    Prefs.putBoolean("external_login_error", true);
                } else if ("400".equals(code)) {
                    Prefs.putBoolean("external_login_error_email", true);
                } else {
                    Prefs.putBoolean("external_login_error", true);
                }
                // Login state becomes false before EntryPointActivity is started with the group
                // string from extra.
                NootricApplication.loginState.setValue(Boolean.FALSE);
                Intent intent = new Intent(activity, EntryPointActivity.class);
                intent.putExtra("group", (String) extra);
                activity.startActivity(intent);
                break;
            }
            case 4: {
                TaskCallback callback = ((RegisterCallback) target).errorCallback;
                Timber.e(t, "Error registering user");
                // A 401 from the API is replaced by a localized message and a generic exception;
                // any other failure is passed on unchanged.
                if (t instanceof NootricAPIException && ((NootricAPIException) t).getErrorCode() == 401) {
                    callback.error(NootricApplication.instance.getString(2131886354), new Exception("Register error"));
                } else {
                    callback.error(message, t);
                }
                break;
            }
            case 5:
                // A failed user fetch is only debug-logged and passed to the callback in extra.
                Timber.d(t, "Couldn't reach user");
                ((ArgumentCallback)extra).error(message, t);
                break;
            // Google registration failures go to the GoogleRegisterCallback's error callback.
            case 6:
                ((GoogleRegisterCallback) target).errorCallback.error(message, t);
                break;
            // Kind 2 and any unlisted kind go to the superclass handler.
            default:
                super.error(message, t);
                break;
        }
    }
}
