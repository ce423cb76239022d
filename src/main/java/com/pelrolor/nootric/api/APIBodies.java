/*
 * Holds the request and response body shapes for the API as plain classes with public or package
 * fields, handled through Gson. Field names written in snake_case, or given a @SerializedName,
 * carry the JSON key names. Most classes only copy constructor arguments. A few fill in fixed
 * values, such as device "android", "1"/"0" flags or "false" notification strings.
 * GenericUserRegister is the exception: it also reads the session country, the default locale and
 * the time zone, and reports a country-detection error when no country is found. Register and
 * GoogleRegister extend it, so their extra fields go out in the same body as the shared
 * registration fields.
 */
package com.pelrolor.nootric.api;

import analytics.Analytics;

import com.pelrolor.nootric.api.model.UserProgram;
import com.bumptech.glide.CountryDetector;
import com.google.gson.annotations.SerializedName;

import config.AppConfig;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.diet.UserSession;

import prefs.Prefs;

import timber.log.Timber;

public class APIBodies {
    /**
     * Profile update body. age and dob are object types, so null can be passed for either.
     */
    public static class UserUpdate {
        public String email;
        public String first_name;
        public String last_name;
        public String gender;
        public Integer age;
        public String user_type;
        public String password;
        public String height;
        public String weight;
        public String comment;
        public String objective;
        /**
         * Gson writes this Date using whatever date format the Gson instance is set up with.
         */
        public Date dob;
        public String profile_image;

        public UserUpdate(final String email,  final String first_name, final String last_name, final String gender, final Date dob, final Integer age, final String user_type, final String password, final String height, final String weight, final String comment, final String objective, final String profileImageUrl) {
            this.email = email;
            this.first_name = first_name;
            this.last_name = last_name;
            this.gender = gender;
            this.age = age;
            this.user_type = user_type;
            this.password = password;
            this.height = height;
            this.weight = weight;
            this.comment = comment;
            this.objective = objective;
            this.profile_image = profileImageUrl;
            this.dob = dob;
        }
    }

    public static class UserDetails {
        public String weight;
        public String height;
        public String comment;
        public String objective;
        public String unit_system;
        public int age;

        /**
         * The argument order differs from the field order: age comes fourth and unitSystem last.
         */
        public UserDetails(final String weight, final String height, final String comment, final int age, final String objective, final String unitSystem) {
            this.weight = weight;
            this.height = height;
            this.comment = comment;
            this.objective = objective;
            this.unit_system = unitSystem;
            this.age = age;
        }
    }

    /**
     * Fields shared by every sign-up body. The constructor fills the device, consent, country,
     * locale and time-zone values itself, so callers pass only identity details and the marketing
     * choice.
     */
    public static class GenericUserRegister {
        String email;
        String device;
        String gender;
        String first_name;
        String last_name;
        String email_marketing_consented;
        String is_email_consented;
        String country;
        String language;
        String user_country;
        String timezone;

        public GenericUserRegister(final String email, final String gender, final String firstName, final String lastName, final String acceptedMarketing) {
            this.email = email;
            this.device = "android";
            this.gender = gender;
            this.first_name = firstName;
            this.last_name = lastName;
            // Email consent is always sent as "1", while marketing consent is whatever string the
            // caller passes.
            this.is_email_consented = "1";
            this.email_marketing_consented = acceptedMarketing;

            UserSession.INSTANCE.getClass();
            String detectedCountry = UserSession.getCountry2();
            if (detectedCountry != null) {
                // The session country is upper-cased, so "es" is sent as "ES".
                this.country = detectedCountry.toUpperCase();
            } else {
                Timber.e(new Throwable("Country Was Null " +
                        "DetectedLanguage " + CountryDetector.f +
                        " DetectedLocationnull" +
                        " DetectedRegion" + CountryDetector.e +
                        " FinalCountry" + CountryDetector.g));
                // When detection gives no country, the body falls back to "GB" after logging the
                // detector's values.
                this.country = "GB";
            }
            // These come from the device locale and time zone, not from detection. For example, an
            // en_US device in Madrid sends language "en", user_country "US" and timezone
            // "Europe/Madrid".
            this.language = Locale.getDefault().getLanguage();
            this.user_country = Locale.getDefault().getCountry();
            this.timezone = TimeZone.getDefault().getID();
            // This country-detection report is sent only when the country was null. A
            // JSONException only prints its stack trace and does not stop construction.
            JSONObject json = new JSONObject();
            try {
                json.put("Error type", "CountryDetection");
                json.put("detectionMethod", Prefs.getString("detection_method", null));
                json.put("sharedPreferenceCountry", Prefs.getString("international_country", null));
                json.put("currentCountry", AppConfig.getInstance().country);
                json.put("initialCountry", Prefs.getString("initial_country", null));
                if (detectedCountry == null) {
                    Analytics.trackError(json, "Error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Email and password sign-up. It adds only the password to the shared registration fields.
     */
    public static class Register extends GenericUserRegister {
        String password;
        public Register(final String email, final String password, final String gender, final String firstName, final String lastName, final String acceptedMarketing) {
            super(email, gender, firstName, lastName, acceptedMarketing);
            this.password = password;
        }
    }

    /**
     * Google sign-up. It sends the Google account id and ID token together with the shared
     * registration fields.
     */
    public static class GoogleRegister extends GenericUserRegister {
        String google_id;
        String google_token;
        public GoogleRegister(final String email, final String googleId, final String idToken, final String gender, final String firstName, final String lastName, final String acceptedMarketing) {
            super(email, gender, firstName, lastName, acceptedMarketing);
            this.google_id = googleId;
            this.google_token = idToken;
        }
    }

    public static class GoogleLogin {
        String google_id;
        String google_token;

        public GoogleLogin(final String googleId, final String idToken) {
            this.google_id = googleId;
            this.google_token = idToken;
        }
    }

    public static class LoginBody {
        String email;
        String password;
        public LoginBody(final String email, final String password) {
            this.email = email;
            this.password = password;
        }
    }

    public static class ExternalLogin {
        String group;
        String token;
        String country;
        String device;
        String language;

        /**
         * device is always "android". The other values come from the caller unchanged.
         */
        public ExternalLogin(final String group, final String token, final String country, final String language) {
            this.group = group;
            this.token = token;
            this.country = country;
            this.device = "android";
            this.language = language;
        }
    }

    /**
     * A meal slot as the API expects it: a numeric meal type and a time string, both passed
     * through unchanged.
     */
    public static class MealTime {
        public int meal_type;
        public String meal_time;

        public MealTime(final int meal_type, final String meal_time) {
            this.meal_type = meal_type;
            this.meal_time = meal_time;
        }

        @Override
        public String toString() {
            return "MealTime{" +
                    "meal_type=" + meal_type +
                    ", meal_time='" + meal_time + '\'' +
                    '}';
        }
    }

    /**
     * Unlike StartDiet, this body sends no start date. Both send receive_notifications as the
     * string "false", not a boolean.
     */
    public static class StartDietV2 {
        public String receive_notifications;
        public List<MealTime> meal_times;

        public StartDietV2(final List<MealTime> meal_times) {
            this.meal_times = meal_times;
            this.receive_notifications = "false";
        }
    }

    public static class StartDiet {
        public Date init_date;
        public String receive_notifications;
        public List<MealTime> meal_times;

        public StartDiet(Date init_Date, List<MealTime> meal_times) {
            this.init_date = init_Date;
            this.meal_times = meal_times;
            this.receive_notifications = "false";
        }
    }

    public static class UpdateMeal {
        public String comment;
        public Integer rating;
        public List<String> picture_urls;
        public String done;

        public UpdateMeal(final String comment, final Integer rating, final List<String> pictureUrls, final String done) {
            this.comment = comment;
            this.rating = rating;
            this.picture_urls = pictureUrls;
            this.done = done;
        }
    }

    /**
     * Only the meal id comes from the caller. rating starts at "0" and comment at the empty
     * string.
     */
    public static class ChangeMeal {
        public String rating;
        public Integer meal_id;
        public String comment;

        public ChangeMeal(Integer mealId) {
            this.rating = "0";
            this.comment = "";
            this.meal_id = mealId;
        }
    }

    public static class WeightBody {
        public String date;
        public String weight;

        public WeightBody(final String date, final String weight) {
            this.date = date;
            this.weight = weight;
        }
    }

    /** The sensor's voltages of one measurement (both calibration solutions, then the sample) and the user's feedback. */
    public static class SensorData {
        /**
         * These annotations give the same names as the fields, written in snake_case.
         */
        @SerializedName("calibration_1") public List<Double> calibration1;
        @SerializedName("calibration_2") public List<Double> calibration2;
        @SerializedName("measurements") public List<Double> measurements;
        @SerializedName("feedback") public String feedback;

        public SensorData(List<Double> calibration1, List<Double> calibration2, List<Double> measurements, String feedback) {
            this.calibration1 = calibration1;
            this.calibration2 = calibration2;
            this.measurements = measurements;
            this.feedback = feedback;
        }
    }

    public static class MarketingBody {
        public String source;
        public String campaign;

        public MarketingBody(final String source, final String campaign) {
            this.source = source;
            this.campaign = campaign;
        }
    }

    public static class ResetPassword {
        public String email;

        public ResetPassword(final String email) {
            this.email = email;
        }
    }

    public static class ChatMessage {
        public String message;
        public String channel;

        public ChatMessage(final String channel, final String message) {
            this.channel = channel;
            this.message = message;
        }
    }

    public static class GenderUpdate {
        public String gender;

        public GenderUpdate(final String gend) {
            this.gender = gend;
        }
    }

    public static class HeightUpdate {
        public int height;

        public HeightUpdate(final int height) {
            this.height = height;
        }
    }

    public static class NameUpdate {
        public String first_name;
        public String last_name;

        public NameUpdate(final String firstName, final String lastName) {
            this.first_name = firstName;
            this.last_name = lastName;
        }
    }

    public static class ObjectiveUpdate {
        public int objective;

        public ObjectiveUpdate(final int objective) {
            this.objective = objective;
        }
    }

    public static class SendFile {
        public String filename;

        public SendFile(final String filename) {
            this.filename = filename;
        }
    }

    public static class SendFileId {
        public String file_id;
        public SendFileId(final String fileId) {
            this.file_id = fileId;
        }
    }

    public static class Survey {
        public List<Question> questions;

        public Survey(List<Question> questions) {
            this.questions = questions;
        }
    }

    public static class Question {
        public String question_key;
        public List<Answer> answers;

        public Question(String question_key, List<Answer> answers) {
            this.question_key = question_key;
            this.answers = answers;
        }
    }

    public static class Answer {
        public String answer_key;
        public String free_text;

        public Answer(String answer_key, String free_text) {
            this.answer_key = answer_key;
            this.free_text = free_text;
        }
    }

    /**
     * A body with no arguments. It always sends is_email_consented as "1".
     */
    public static class MakeConsent {
        public String is_email_consented = "1";
    }

    public static class GroupConsent {
        public Integer accepted;
        public Integer group_id;

        public GroupConsent(Integer accepted, Integer group_id) {
            this.accepted = accepted;
            this.group_id = group_id;
        }
    }

    public static class StartFreeWeek {
        public Integer diet_plan_id;

        public StartFreeWeek(Integer diet_plan_id) {
            this.diet_plan_id = diet_plan_id;
        }
    }

    public static class RateApp {
        public Integer user_id;
        public Integer rating;
        public String comment;

        /**
         * The constructor order is userId, rating, comment. Only the field assignments are written
         * in a different order.
         */
        public RateApp(Integer userId, Integer rating, String comment) {
            this.user_id = userId;
            this.comment = comment;
            this.rating = rating;
        }
    }

    public static class RegisterPushToken {
        public String token;
        public String device;
        public String version;

        /**
         * device and version are fixed, so only the push token varies between calls.
         */
        public RegisterPushToken(String pushToken) {
            this.device = "android";
            this.version = "fcm";
            this.token = pushToken;
        }
    }

    public static class NotificationConfiguration {
        public String meals;
        public String weight;
        public String progress;

        public NotificationConfiguration(boolean meals, boolean weight, boolean progress) {
            // Each flag becomes a "1" or "0" string. For example, (true, false, true) sends meals
            // "1", weight "0", progress "1".
            this.meals = meals ? "1" : "0";
            this.weight = weight ? "1" : "0";
            this.progress = progress ? "1" : "0";
        }
    }

    public static class Subscription {
        /**
         * The constructor takes productId first, while the JSON keys are diet_plan_id, product_id
         * and token.
         */
        public Subscription(String productId, String token, String dietPlanId) {
            this.productId = productId;
            this.token = token;
            this.dietPlanId = dietPlanId;
        }

        @SerializedName("diet_plan_id")
        public String dietPlanId;

        @SerializedName("product_id")
        public String productId;

        @SerializedName("token")
        public String token;
    }

    /**
     * Has no constructor taking values, so its fields are set only by deserialization or by direct
     * assignment.
     */
    public static class SubscriptionData {
        public String user_id;
        public String status;
        public String mode;
        public String diet_plan_name;
        public String diet_plan_id;
        public UserProgram program;
        public String is_premium;
        public String payment_plan_sku;
    }

    public static class HomeWorkouts {
        /**
         * Each list stays null when its key is missing from the JSON. Callers must tell a missing
         * day apart from an empty list.
         */
        @SerializedName("today") public List<HomeWorkout> today = null;
        @SerializedName("tomorrow") public List<HomeWorkout> tomorrow = null;
        @SerializedName("yesterday") public List<HomeWorkout> yesterday = null;
    }

    public static class HomeWorkout {
        /**
         * tag has no annotation and starts out null.
         */
        public String tag = null;
        /**
         * Typed as Object, so whatever JSON value arrives for botcate_id is kept without a fixed
         * Java type.
         */
        @SerializedName("botcate_id") public Object botcateId;
        @SerializedName("date_done") public Date dateDone;
        @SerializedName("description") public String description;
        @SerializedName("gender") public String gender;
        @SerializedName("id") public String id;
        @SerializedName("name") public String name;
        @SerializedName("picture_url") public String pictureUrl;
        @SerializedName("user_workout_id") public String userWorkoutId;
    }
}
