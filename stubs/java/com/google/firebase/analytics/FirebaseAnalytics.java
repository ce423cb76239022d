// Stand-in for Firebase Analytics: logged events and the user id are kept in memory (events,
// userId) and never sent. Names that Analytics would reject are dropped with a warning.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {
    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SIGN_UP = "sign_up";
    }

    public static final class Param {
        public static final String METHOD = "method";
        public static final String SCREEN_NAME = "screen_name";
    }

    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static FirebaseAnalytics instance;

    /** Each logged event: its name and a copy of its parameters (null when none were given). */
    public final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());
    public volatile String userId;
    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = FirebaseApp.initializeApp(context).getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !NAME.matcher(name).matches() || name.startsWith("firebase_")
                || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.w("FA", "Invalid event name, event dropped: " + name);
            return;
        }
        events.add(Pair.create(name, params == null ? null : new Bundle(params)));
    }

    public void setUserId(String id) {
        userId = id;
    }
}
