package analytics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.chat.ChatSession;
import prefs.Prefs;

/**
 * The app's product-analytics facade over the analytics SDK client: events with their
 * properties, super properties (sent with every event) and the user's people profile. Firebase
 * Analytics events are logged by the callers themselves, beside the facade calls. Until
 * initialize runs there is no client and the facade drops what it gets.
 */
public final class Analytics {
    private static final String TOKEN = "app";

    public static AnalyticsClient client;
    public static AnalyticsClient session;
    public static ChatSession chatSession;

    private Analytics() {
    }

    public static void initialize(Context context) {
        client = AnalyticsClient.getInstance(context, TOKEN);
        session = client;
    }

    public static void init(Context context) {
        initialize(context);
    }

    /** Opens a chat session for the signed-in user. */
    public static void initChat(Context context) {
        chatSession = new ChatSession(Prefs.getInt("user_id", -1));
    }

    public static void identify(String distinctId) {
        if (client != null) {
            client.identify(distinctId);
        }
    }

    /** Back to an anonymous user, as after a logout or before a new registration. */
    public static void reset(Context context) {
        if (client != null) {
            client.reset();
        }
    }

    public static JSONObject toJsonObject(Map<String, ?> map) {
        return new JSONObject(map);
    }

    public static void track(JSONObject properties, String event) {
        if (client != null) {
            client.track(event, properties);
        }
    }

    public static void track(String event, Map<String, ?> properties) {
        track(toJsonObject(properties), event);
    }

    public static void trackEvent(JSONObject properties, String event) {
        track(properties, event);
    }

    public static void trackEvent(String event, Map<String, ?> properties) {
        track(event, properties);
    }

    public static void trackEventWithParams(String event, Map<String, ?> properties) {
        track(event, properties);
    }

    public static void logEvent(JSONObject properties, String event) {
        track(properties, event);
    }

    public static void logEvent(String event, Map<String, ?> properties) {
        track(event, properties);
    }

    public static void logScreen(JSONObject properties, String screen) {
        track(properties, screen);
    }

    public static void trackAction(JSONObject properties, String action) {
        track(properties, action);
    }

    public static void trackError(JSONObject properties, String event) {
        track(properties, event);
    }

    /** An "Error" event naming the error type and its message. */
    public static void trackError(String type, String message) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Error type", type);
            properties.put("Error message", message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        track(properties, "Error");
    }

    /** Sets the properties as super properties, on the people profile, or both. */
    public static void updateProfile(JSONObject properties, boolean superProperties, boolean people) {
        if (client == null || properties == null) {
            return;
        }
        if (superProperties) {
            client.registerSuperProperties(properties);
        }
        if (people) {
            client.people.set(properties);
        }
    }

    public static void updateProperties(JSONObject properties, boolean superProperties, boolean people) {
        updateProfile(properties, superProperties, people);
    }

    public static void setUserProperties(JSONObject properties, boolean superProperties, boolean people) {
        updateProfile(properties, superProperties, people);
    }

    public static void setProperty(String name, Object value, boolean superProperties, boolean people) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        updateProfile(properties, superProperties, people);
    }

    public static void setUserProperty(String name, Object value, boolean superProperties, boolean people) {
        setProperty(name, value, superProperties, people);
    }

    /** Records on the profile the account the user signed in with: its type and identifier. */
    public static void setUserIdentity(String accountType, String identifier) {
        setProperty(accountType, identifier, false, true);
    }
}
