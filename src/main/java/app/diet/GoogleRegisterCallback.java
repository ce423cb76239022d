/*
 * Runs after the API registers a user through Google. It records the consent flag, closes any open
 * chat session, resets analytics, tells UserSession about the new user, then logs in with the same
 * email and Google token. Failures go straight to the error callback.
 */
package app.diet;

import analytics.Analytics;
import actions.MultiResultCallback;
import app.callbacks.TaskCallback;
import app.chat.ChatSession;
import app.model.RegisterData;
import prefs.Prefs;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APICallbacks;
import com.pelrolor.nootric.api.APIHelper;

public final class GoogleRegisterCallback implements APICallbacks.UserRegisteredCallback
{
    public final UserSession host;
    public final String email;
    public final String googleToken;
    public final RegisterData successCallback;
    public final TaskCallback errorCallback;

    public GoogleRegisterCallback(final UserSession host, final String email, final String googleToken, final RegisterData successCallback, final TaskCallback errorCallback)
    {
        this.host = host;
        this.email = email;
        this.googleToken = googleToken;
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
        // The static chat session is read again here, and it is set to null even when no session
        // was open.
        session = Analytics.chatSession;
        if (session != null)
            session.close();

        Analytics.chatSession = null;
        Analytics.reset(app);
        // This goes through UserSession.instance, not the host field, so the static session is the
        // one updated.
        UserSession.instance.onRegister("google", userId);
        APIHelper apiHelper = APIHelper.getInstance();
        // The login result goes to a MultiResultCallback of kind 6 that holds this object and the
        // new user id.
        MultiResultCallback loginCallback = new MultiResultCallback(6, this, userId);
        apiHelper.googleLogin(email, googleToken, loginCallback);
    }

    @Override
    public final void error(final String errorMessage, final Throwable throwable)
    {
        errorCallback.error(errorMessage, throwable);
    }
}
