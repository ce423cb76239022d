// Stand-in for Firebase Cloud Messaging's service base class: the Messaging stand-in creates the
// app's subclass and calls onNewToken with each new registration token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    void attach(Context base) {
        attachBaseContext(base);
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
