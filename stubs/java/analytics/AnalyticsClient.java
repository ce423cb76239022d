// Stand-in for the product-analytics SDK (a Mixpanel-style client) behind the app's Analytics
// facade, one client per application and project token. Events get the super properties, the
// distinct id, the token and the time, and wait in queue until flush() hands them to
// NetworkClient (nothing leaves the device). Identity, super properties and the people profile
// are kept in memory. A SessionTracker records app sessions as "$ae_session" events.
package analytics;

import android.app.Application;
import android.content.Context;

import network.NetworkClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class AnalyticsClient {
    private static AnalyticsClient instance;

    public final String token;
    public final Identity identity = new Identity();
    public final People people = new People();
    /** The automatic events' counters are kept in the people profile. */
    public final People counters = people;
    public final Options options = new Options();
    public boolean autoEventsEnabled = true;
    public final JSONObject superProperties = new JSONObject();
    public final List<JSONObject> queue = new ArrayList<>();
    private final Context context;

    private AnalyticsClient(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public static synchronized AnalyticsClient getInstance(Context context, String token) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app || !instance.token.equals(token)) {
            instance = new AnalyticsClient(app, token);
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(new SessionTracker(instance, new SessionConfig()));
            }
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        track(eventName, properties, false);
    }

    /** Automatic events (isAutomatic) are dropped while autoEventsEnabled is off. */
    public synchronized void track(String eventName, JSONObject properties, boolean isAutomatic) {
        if (eventName == null || (isAutomatic && !autoEventsEnabled)) {
            return;
        }
        try {
            JSONObject all = new JSONObject(superProperties.toString());
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    all.put(key, properties.get(key));
                }
            }
            all.put("distinct_id", identity.getDistinctId()).put("token", token).put("time", System.currentTimeMillis() / 1000);
            queue.add(new JSONObject().put("event", eventName).put("properties", all));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void identify(String distinctId) {
        if (distinctId != null && !distinctId.isEmpty()) {
            identity.distinctId = distinctId;
        }
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.get(key));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** Back to an anonymous user: a new distinct id, no super properties, an empty profile. */
    public synchronized void reset() {
        identity.distinctId = UUID.randomUUID().toString();
        for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
        people.properties = new JSONObject();
    }

    public synchronized void flush() {
        if (!queue.isEmpty() && NetworkClient.send(new ArrayList<>(queue))) {
            queue.clear();
        }
    }

    public String getDistinctId() {
        return identity.getDistinctId();
    }

    public static final class Identity {
        volatile String distinctId = UUID.randomUUID().toString();

        public String getDistinctId() {
            return distinctId;
        }
    }

    /** The people profile of the current distinct id. */
    public final class People {
        JSONObject properties = new JSONObject();

        public JSONObject getProperties() {
            return properties;
        }

        public void set(String property, Object value) {
            try {
                properties.put(property, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public void set(JSONObject values) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                set(key, values.opt(key));
            }
        }

        public synchronized void increment(String property, double by) {
            set(property, properties.optDouble(property, 0) + by);
        }

        public void increment(String property, long by) {
            increment(property, (double) by);
        }
    }

    public static final class Options {
        public boolean flushOnBackground = true;
    }
}
