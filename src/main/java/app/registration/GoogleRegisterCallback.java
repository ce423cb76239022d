/*
 * Result handler for a Google login started by GoogleSignInFragment. On success it dismisses the
 * fragment's progress dialog and opens home. On failure it registers the account with the same
 * Google id and token, the names and email from the Google account, and the onboarding answers
 * held in RegisterData. That registration reports through an app.diet.GoogleRegisterCallback built
 * with the session and a TaskCallback made from this handler and 19.
 */
package app.registration;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.User;

import app.callbacks.TaskCallback;
import app.diet.UserSession;
import app.model.RegisterData;

public final class GoogleRegisterCallback extends ArgumentCallback {
    public final String email;
    public final String firstName;
    public final String googleId;
    public final String idToken;
    public final String lastName;
    public final GoogleSignInFragment fragment;
    public final RegisterData user;

    public GoogleRegisterCallback(GoogleSignInFragment fragment, String email, String googleId, String idToken, RegisterData user, String firstName, String lastName) {
        this.fragment = fragment;
        this.email = email;
        this.googleId = googleId;
        this.idToken = idToken;
        this.user = user;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void done(Object result) {
        // The returned user is cast but is not used further here.
        User loggedUser = (User)result;
        GoogleSignInFragment signInFragment = this.fragment;
        ProgressDialogFactory.dismiss(signInFragment.progressDialog);
        signInFragment.openHome();
    }

    // Login failed: try to register the Google account instead
    @Override
    public void error(String message, Throwable throwable) {
        // The base error handling still runs before the registration request is sent.
        super.error(message, throwable);
        UserSession session = UserSession.instance;
        RegisterData registerData = this.user;
        // Gender and the marketing-consent value come from the collected onboarding data, not from
        // the Google account.
        String gender = registerData.gender;
        TaskCallback onRegistered = new TaskCallback(this, 19);
        APIHelper helper = APIHelper.getInstance();
        String emailMarketingConsented = registerData.emailMarketingConsented;
        // Written with its full package name because this class has the same simple name.
        app.diet.GoogleRegisterCallback registerCallback = new app.diet.GoogleRegisterCallback(session, this.googleId, this.idToken, registerData, onRegistered);
        helper.googleRegister(this.email, this.googleId, this.idToken, gender, this.firstName, this.lastName, emailMarketingConsented, registerCallback);
    }
}
