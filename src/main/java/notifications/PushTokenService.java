package notifications;

import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * The app's messaging service: keeps each new push token under gcm_token in the default
 * preferences (the store Prefs reads), where the home screen finds it and registers it with the
 * backend on every resume.
 */
public class PushTokenService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("gcm_token", token).apply();
    }
}
