// Stand-in for the analytics SDK's session tracker: a session starts when an activity of the app
// resumes and ends when none has resumed half a second after the last pause; an ended session of
// allowed length is tracked as "$ae_session" with its length in seconds, the session counters are
// incremented, and the queue is flushed if the options say so.
package analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker implements Application.ActivityLifecycleCallbacks {
    public static long sessionStartTime;

    public final AnalyticsClient client;
    public final SessionConfig config;
    public boolean sessionActive;
    public boolean paused = true;

    public SessionTracker(AnalyticsClient client, SessionConfig config) {
        this.client = client;
        this.config = config;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        if (!sessionActive) {
            sessionActive = true;
            sessionStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        new Handler(Looper.getMainLooper()).postDelayed(this::endIfPaused, 500);
    }

    void endIfPaused() {
        if (!sessionActive || !paused) {
            return;
        }
        sessionActive = false;
        long elapsed = System.currentTimeMillis() - sessionStartTime;
        if (elapsed >= config.minimumSessionDuration && elapsed < config.sessionTimeoutDuration && client.autoEventsEnabled) {
            double seconds = Math.round(elapsed / 100.0) / 10.0;
            try {
                client.counters.increment("$ae_total_app_sessions", 1.0);
                client.counters.increment("$ae_total_app_session_length", seconds);
                client.track("$ae_session", new JSONObject().put("$ae_session_length", seconds), true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (client.options.flushOnBackground) {
            client.flush();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
