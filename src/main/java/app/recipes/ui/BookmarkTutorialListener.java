/*
 * Reports the start and end of the bookmark-recipe tutorial to the Analytics wrapper and to
 * Firebase Analytics. Both callbacks label the event with the same tutorial name, and completion
 * also passes that name to d_2.I.
 */
package app.recipes.ui;

import com.pelrolor.nootric.NootricApplication;
import com.bumptech.glide.d_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import analytics.Analytics;
import app.spotlight.SpotlightTarget;
import app.tutorial.TutorialListener;

import java.util.HashMap;
import java.util.Map;

public final class BookmarkTutorialListener implements TutorialListener {
    @Override
    public void onComplete(SpotlightTarget target) {
        // A new map is built on each call, so the two callbacks share no state.
        Map<String, Object> properties = new HashMap<>();
        properties.put("Tutorial Name", "Bookmark Recipe");
        Analytics.trackEvent("Tutorial End", properties);
        // The Firebase event has no parameters, so only the Analytics properties say which
        // tutorial ended.
        FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("tutorial_complete", null);
        // Only completion passes the tutorial name here; onBegin makes no matching call.
        d_2.I("Bookmark Recipe");
    }

    @Override
    public void onBegin(SpotlightTarget target) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Tutorial Name", "Bookmark Recipe");
        Analytics.trackEvent("Tutorial Start", properties);
        FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("tutorial_begin", null);
    }
}
