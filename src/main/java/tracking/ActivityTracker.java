package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Follows the app's activities: the one in front, how many are started and how many exist. */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public Activity current;
    public int started;
    /** Activities created and not yet destroyed. */
    public int created;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        created--;
    }
}
