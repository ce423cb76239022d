/*
 * Keeps the tracking session's identity in the private "tracking_identity" preferences: a distinct
 * id and a JSON object of super properties. The constructor loads both; the id is generated and
 * stored the first time none is found, so it stays the same across later loads.
 * saveSuperProperties writes the current object back and, when an analytics client exists, makes
 * it that client's complete set of super properties.
 */
package tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrolor.nootric.NootricApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import analytics.Analytics;

/** The tracking session's identity: its distinct id and super properties, kept in their own preferences. */
public final class TrackingIdentity {
    public final Object lock = new Object();
    /**
     * The future is created already complete, so get() in prefs() returns at once instead of
     * waiting.
     */
    public final Future<SharedPreferences> preferences =
            CompletableFuture.completedFuture(NootricApplication.instance.getSharedPreferences("tracking_identity", Context.MODE_PRIVATE));
    public JSONObject superProperties = new JSONObject();
    private String distinctId;

    public TrackingIdentity() {
        reloadIdentity();
        reloadSuperProperties();
    }

    private SharedPreferences prefs() {
        try {
            return preferences.get();
        } catch (Exception e) {
            // Any failure of get() is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** Stores the super properties and makes them the analytics client's. */
    public void saveSuperProperties() {
        prefs().edit().putString("super_properties", superProperties.toString()).apply();
        if (Analytics.client != null) {
            // The client's old keys are removed one by one before registering, so a key dropped
            // here does not stay on the client.
            for (Iterator<String> keys = Analytics.client.superProperties.keys(); keys.hasNext(); ) {
                keys.next();
                keys.remove();
            }
            Analytics.client.registerSuperProperties(superProperties);
        }
    }

    /** Reads the distinct id back; with none stored a new anonymous one is made. */
    public void reloadIdentity() {
        distinctId = prefs().getString("distinct_id", null);
        if (distinctId == null) {
            // The new id is written with apply(), so every later reload reads this same id back.
            distinctId = UUID.randomUUID().toString();
            prefs().edit().putString("distinct_id", distinctId).apply();
        }
    }

    public void reloadSuperProperties() {
        try {
            // With nothing stored, the "{}" default gives an empty object.
            superProperties = new JSONObject(prefs().getString("super_properties", "{}"));
        } catch (JSONException e) {
            // Stored text that is not valid JSON also falls back to an empty object.
            superProperties = new JSONObject();
        }
    }

    public String distinctId() {
        return distinctId;
    }
}
