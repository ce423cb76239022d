/*
 * Registered with the application for one activity, it waits for that activity's destruction. It
 * then detaches the keyboard layout listener from the activity's root view, clears both weak
 * references and unregisters itself, so it acts only once.
 */
package keyboard

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewTreeObserver
import app.deeplink.DeepLinkHelper

/**
 * Removes a keyboard listener when its activity is destroyed: [registration] holds the activity
 * (state) and the listener (target), both weakly.
 */
class ActivityCallbacks(val registration: DeepLinkHelper, val activity: Activity) : Application.ActivityLifecycleCallbacks {

    override fun onActivityDestroyed(destroyed: Activity) {
        // Every activity's destruction arrives here, and the others are ignored.
        if (destroyed !== activity) return
        // Either reference may already be collected; then nothing is removed, but both references
        // are still cleared.
        val owner = registration.state?.get() as Activity?
        val listener = registration.target?.get() as ViewTreeObserver.OnGlobalLayoutListener?
        if (owner != null && listener != null) {
            owner.findViewById<android.view.View>(android.R.id.content).rootView.viewTreeObserver
                .removeOnGlobalLayoutListener(listener)
        }
        registration.state?.clear()
        registration.target?.clear()
        // Unregistering stops the application from holding this object and its activity.
        activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
