/*
 * Runs after the API registers a user by email. It records the consent flag, closes any chat
 * session, resets analytics and tells the host session about the new user. It then stores the
 * credentials in the default shared preferences and logs in with them. Errors are forwarded to
 * errorCallback, with HTTP 409 turned into a ConflictError.
 */
package app.diet;

import android.preference.PreferenceManager;

import analytics.Analytics;
import actions.MultiResultCallback;
import app.callbacks.TaskCallback;
import app.errors.ConflictError;
import app.model.RegisterData;
import app.chat.ChatSession;
import prefs.Prefs;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APICallbacks;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.NootricAPIException;

public final class RegisterCallback implements APICallbacks.UserRegisteredCallback
{
    public final UserSession host;
    public final String username;
    public final String password;
    public final RegisterData successCallback;
    public final TaskCallback errorCallback;

    public RegisterCallback(final UserSession host, final String username, final String password, final RegisterData successCallback, final TaskCallback errorCallback)
    {
        this.host = host;
        this.username = username;
        this.password = password;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void done(final Integer userId, final boolean isNewUser, final boolean requiredConsentGiven)
    {
        Prefs.set("eu_user", requiredConsentGiven);
        NootricApplication app = NootricApplication.instance;
        ChatSession session = Analytics.chatSession;
        Prefs.set("eu_user", requiredConsentGiven);
        session = Analytics.chatSession;
        if (session != null)
            session.close();

        Analytics.chatSession = null;
        Analytics.reset(app);
        host.onRegister("email", userId);
        // The credentials are saved before login starts, under the same keys the email login path
        // writes, so they stay stored even if this login fails.
        PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance).edit().putString("__USERNAME__", username).apply();
        PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance).edit().putString("__PASSWORD__", password).apply();
        // A MultiResultCallback of kind 4 gets the login result together with this object and the
        // new user id.
        APIHelper.getInstance().login(username, password, new MultiResultCallback(4, this, userId));
    }

    @Override
    public final void error(final String errorMessage, final Throwable throwable)
    {
        if (throwable instanceof NootricAPIException) {
            // A 409 reaches errorCallback as "User already exists" with a ConflictError, so the
            // original message and cause are not passed on. Any other API error code is forwarded
            // unchanged.
            if (((NootricAPIException)throwable).getErrorCode() == 409)
            {
                ConflictError conflict = new ConflictError();
                errorCallback.error("User already exists", conflict);
            }
            else
                errorCallback.error(errorMessage, throwable);
            // Only NootricAPIException failures, 409 included, are reported to analytics. Other
            // throwables are forwarded without tracking.
            Analytics.trackError("Register", errorMessage);
        }
        else
            errorCallback.error(errorMessage, throwable);
    }
}
