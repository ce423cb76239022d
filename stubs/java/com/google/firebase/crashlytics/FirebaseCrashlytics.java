// Stand-in for Firebase Crashlytics: log lines, recorded exceptions and the user id are kept in
// memory for the current process (the newest 1000 log lines), and never sent.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final int MAX_LOGS = 1000;
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    public volatile String userId;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        synchronized (logs) {
            logs.add(message);
            if (logs.size() > MAX_LOGS) {
                logs.remove(0);
            }
        }
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) {
            exceptions.add(throwable);
        }
    }

    public void setUserId(String id) {
        userId = id;
    }
}
