/*
 * Finishes a login request by saving the credentials it was built with and passing the user to
 * UserSession.onLoginSuccess, or by reporting the failure to the wrapped callback. The int mode
 * picks the flavour in both done and error. 0 means email login, where username and password are
 * the account credentials. Any other value means Google login, where the same two fields carry the
 * Google id and token.
 */
package app.diet;

import prefs.Prefs;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.User;

import android.preference.PreferenceManager;

import timber.log.Timber;

public final class AuthResultCallback extends ArgumentCallback
{
    public final UserSession owner;
    public final String username;
    public final String password;
    public final AccountType profile;
    public final ArgumentCallback callback;
    public final int mode;

    public AuthResultCallback(final UserSession owner, final String username, final String password, final AccountType profile, final ArgumentCallback callback, final int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    public final void done(final Object result)
    {
        switch (mode)
        {
            case 0:
                User user = (User)result;
                // Credentials are saved before onLoginSuccess runs, so code reached from it can
                // already read them. apply() updates the in-memory preferences at once and writes
                // to disk later.
                PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance).edit().putString("__USERNAME__", username).apply();
                PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance).edit().putString("__PASSWORD__", password).apply();
                UserSession.onLoginSuccess(owner, user, profile, EmailAuthMode.INSTANCE, callback);
                return;
            default:
                User signedInUser = (User)result;
                Prefs.set("google_id", username, false);
                Prefs.set("google_token", password, false);
                UserSession.onLoginSuccess(owner, signedInUser, profile, GoogleAuthMode.INSTANCE, callback);
        }

    }

    @Override
    public final void error(final String errorMessage, final Throwable throwable)
    {
        switch (mode)
        {
            case 0:
                UserSession.onLoginError(owner, errorMessage, throwable);
                callback.error(errorMessage, throwable);
                break;
            default:
                // This path dereferences throwable, so it expects a non-null cause. The wrapped
                // callback gets a fixed message instead of errorMessage.
                Timber.e(throwable, "Nootric google login - Can't Log in: %s", throwable.getMessage());
                callback.error("Nootric google login - Can't Log in", throwable);
        }

    }
}
