/*
 * Lifecycle observer that sends an "app"/"open" analytics event carrying the current user id and
 * the saved country.
 */
package app.meal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;

import app.diet.UserSession;
import app.filesection.AppHelpers;
import prefs.Prefs;
import util.UserIdProvider;

public final class AppOpenAnalyticsObserver implements LifecycleObserver {
    // Reports an app open each time the app comes to the foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Integer userId = UserIdProvider.getUserId(UserSession.instance);
        String country = Prefs.getString("international_country", null);
        // Either value may be null, for example when no country was ever saved. It is put into the
        // map unchanged.
        HashMap hashMap = new HashMap();
        hashMap.put("user_id", userId);
        hashMap.put("country", country);
        AppHelpers.getInstance().getClass();
        AppHelpers.sendEvent("app", "open", hashMap);
    }
}
