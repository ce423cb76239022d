// Stand-in for Firebase's FirebaseApp (firebase-common): the default app of this process. The
// first Firebase call that has a Context (FirebaseAnalytics.getInstance) initialises it, as the
// library's init provider would; initialising starts the Messaging stand-in's token.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application object (a new process, or a new Robolectric test) gets a new app.
        if (instance == null || instance.context != app) {
            instance = new FirebaseApp(app);
            FirebaseMessaging.autoInit(app);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
