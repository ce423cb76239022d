/*
 * Holds one activity and clears the reference when the platform reports that same activity
 * destroyed, so a holder can check for null to tell whether it is still alive. Every other
 * lifecycle callback does nothing.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Follows the activity being recreated until it is destroyed. */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public Activity activity;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so other activities being destroyed, including a new instance of
        // the same class, leave the field as it is.
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
