/*
 * Onboarding step that offers account creation by e-mail or by Google. onCreateView builds a
 * Google sign-in client that asks for an ID token and the email, and hands it to the Google
 * button's ActionClickListener. The sign-in result is read in onActivityResult under request code
 * 777. There, the account's id, token, names and email, together with the answers collected so
 * far, go into a Google login. GoogleRegisterCallback then opens home on success or falls back to
 * registering the account.
 */
package app.registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.api.APIHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

import app.callbacks.ActionClickListener;
import app.callbacks.ClickDispatcher;
import app.diet.AccountType;
import app.diet.AuthResultCallback;
import app.diet.UserSession;
import app.model.OnboardingManager;
import app.model.OnboardingStepFragment;
import app.model.RegisterData;

public class GoogleSignInFragment extends OnboardingStepFragment {
    public ProgressDialog progressDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 777 are handled; any other code stops here after the
        // superclass call.
        if(requestCode != 777) {
            return;
        }
        else {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled. That path
                // dismisses the progress dialog and logs the status code, with no retry.
                GoogleSignInAccount signed_in_account = (GoogleSignInAccount)task.getResult(ApiException.class);
                String google_id = signed_in_account.getId();
                String id_token = signed_in_account.getIdToken();
                String first_name = signed_in_account.getGivenName();
                String last_name = signed_in_account.getFamilyName();
                String email = signed_in_account.getEmail();
                // The answers from earlier steps travel with the callback, so a failed login can
                // register the account with them.
                RegisterData register_data = OnboardingManager.instance.collectUserInfo();
                UserSession session = UserSession.instance;
                AccountType account_type = AccountType.User;
                GoogleRegisterCallback callback = new GoogleRegisterCallback(this, email, google_id, id_token, register_data, first_name, last_name);
                // The session, id, token and AccountType.User go into an AuthResultCallback that
                // wraps the GoogleRegisterCallback.
                APIHelper.getInstance().googleLogin(google_id, id_token, new AuthResultCallback(session, google_id, id_token, account_type, callback, 1));
                return;
            }
            catch(ApiException e) {
                ProgressDialogFactory.dismiss(this.progressDialog);
                Timber.w("signInResult:failed code=" + e.getStatusCode());
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_layout = inflater.inflate(2131492992, container, false);

        Button button_email_register = view_layout.findViewById(2131297189);
        Button button_google_register = view_layout.findViewById(2131297188);

        button_email_register.setText(2131886219);
        // The e-mail button's text is set here, and its clicks go through a ClickDispatcher built
        // with this fragment and 23.
        button_email_register.setOnClickListener(new ClickDispatcher(this, 23));

        // requestIdToken takes a server client id from a string resource. The resulting token is
        // sent to the backend alongside the Google id.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(this.getString(2131886803))
                .requestEmail().build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this.requireActivity(), signInOptions);
        GoogleSignIn.getLastSignedInAccount(this.requireActivity());
        button_google_register.setOnClickListener(new ActionClickListener(14, this, signInClient));

        return view_layout;
    }

    @Override
    public boolean canAutoAdvance() {
        // This step never auto-advances and has no value, because it produces an account rather
        // than an answer.
        return false;
    }

    @Override
    public boolean autoAdvance() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "EmailMethod";
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void onShown() {
        DisplayUtils.hideKeyboard(this.getActivity());
    }

    /** The e-mail choice: the sign-up form opens over this one. */
    public void signIn() {
        getParentFragmentManager().beginTransaction().replace(getId(), new RegistrationFragment()).addToBackStack(null).commit();
    }

    /** The Google account is registered and signed in: home opens. */
    public void onRegistered() {
        openHome();
    }
}
