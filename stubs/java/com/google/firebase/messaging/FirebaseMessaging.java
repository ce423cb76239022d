// Stand-in for Firebase Cloud Messaging on the device side. The registration token is made here
// (a random id, kept in this stand-in's own preferences file) when the default FirebaseApp starts;
// a new token is handed to the app's messaging service, the service that the manifest declares
// for "com.google.firebase.MESSAGING_EVENT", through onNewToken on the main thread. Topic
// subscriptions are kept in memory (topics). No messages are received.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class FirebaseMessaging {
    static final String ACTION = "com.google.firebase.MESSAGING_EVENT";
    private static FirebaseMessaging instance;

    public final Set<String> topics = Collections.synchronizedSet(new TreeSet<>());
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context app = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** Called when the default app starts: makes the first token and hands it on. */
    public static synchronized void autoInit(Context app) {
        instance = new FirebaseMessaging(app);
        instance.token();
    }

    public Task<String> getToken() {
        return Tasks.forResult(token());
    }

    public Task<Void> subscribeToTopic(String topic) {
        checkTopic(topic);
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        checkTopic(topic);
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    private static void checkTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}.");
        }
    }

    private synchronized String token() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
            String newToken = token;
            new Handler(Looper.getMainLooper()).post(() -> deliverNewToken(newToken));
        }
        return token;
    }

    private void deliverNewToken(String token) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            Log.i("FirebaseMessaging", "No messaging service declared; the new token is not handed on.");
            return;
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            service.attach(context);
            service.onCreate();
            service.onNewToken(token);
            service.onDestroy();
        } catch (ReflectiveOperationException e) {
            Log.e("FirebaseMessaging", "Could not start the messaging service", e);
        }
    }
}
