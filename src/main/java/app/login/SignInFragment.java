/*
 * Signs a user in, either with an e-mail and password typed into the form or with a Google
 * account. onCreateView finds the views, sends login and forgot-password taps to onClick, and
 * builds a Google client whose chosen account comes back through onActivityResult under request
 * 777. Both paths call APIHelper with an AuthResultCallback that carries UserSession.instance, the
 * credentials and a SignInCallback wrapping this fragment. showError and setLoading are public, so
 * the callback can switch the form back from its loading state.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.content.compat.A2TFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.pelrolor.nootric.ForgetPasswordActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import app.callbacks.ActionClickListener;
import app.diet.AccountType;
import app.diet.AuthResultCallback;
import app.diet.UserSession;
import textfield.ClearableFieldHolder;
import textfield.PasswordFieldHolder;
import timber.log.Timber;

/**
 * Sign-in with e-mail and password (AuthResultCallback 0) or with Google (ActionClickListener 3,
 * then AuthResultCallback 1); SignInCallback opens home or shows the error.
 */
public class SignInFragment extends A2TFragment implements View.OnClickListener {
    /**
     * Only dismissed, through ProgressDialogFactory, when the Google account result throws.
     */
    public ProgressDialog progressDialog;
    public EditText emailInput;
    public EditText passwordInput;
    public Button loginButton;
    public ProgressBar progressBar;
    public TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        emailInput = view.findViewById(R.id.sign_in_email);
        passwordInput = view.findViewById(R.id.sign_in_password);
        loginButton = view.findViewById(R.id.sign_in_button);
        progressBar = view.findViewById(R.id.sign_in_progress);
        errorText = view.findViewById(R.id.sign_in_error);
        new ClearableFieldHolder(emailInput, view.findViewById(R.id.sign_in_email_clear));
        new PasswordFieldHolder(passwordInput, view.findViewById(R.id.sign_in_password_toggle));
        // One onClick serves both the login button and the forgot-password link; it tells them
        // apart by view id.
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.sign_in_forgot_password).setOnClickListener(this);

        // Requesting an ID token for the web client id is what makes account.getIdToken() non-null
        // later, for the server's Google login; requestEmail adds the address to the account.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().build();
        view.findViewById(R.id.sign_in_google).setOnClickListener(
                new ActionClickListener(3, this, GoogleSignIn.getClient(requireActivity(), options)));
        // The form starts idle, with the button shown and the spinner hidden.
        setLoading(false);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sign_in_forgot_password) {
            startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
            return;
        }
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // A blank field sends nothing and shows the unauthorized message; an e-mail of only spaces
        // is empty after the trim.
        if (email.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.register_error_unauthorized));
            return;
        }
        // The old error is cleared first. setLoading(true) hides the button, so it cannot be
        // tapped again while the request runs.
        showError(null);
        setLoading(true);
        APIHelper.getInstance().login(email, password,
                new AuthResultCallback(UserSession.instance, email, password, AccountType.User, new SignInCallback(this), 0));
    }

    /** The Google account chosen for request 777 signs in with its id and token. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super still gets every result; only request 777 is handled here.
        if (requestCode != 777) {
            return;
        }
        try {
            // getResult throws ApiException when the Google sign-in failed or was cancelled, so
            // the login call below runs only with a chosen account.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            APIHelper.getInstance().googleLogin(account.getId(), account.getIdToken(),
                    new AuthResultCallback(UserSession.instance, account.getId(), account.getIdToken(), AccountType.User, new SignInCallback(this), 1));
        } catch (ApiException e) {
            // On a failed pick the dialog is dismissed and the status code logged; no error text
            // is shown on the form.
            ProgressDialogFactory.dismiss(progressDialog);
            Timber.w("signInResult:failed code=" + e.getStatusCode());
        }
    }

    /** A null message hides the error. */
    public void showError(String message) {
        errorText.setText(message);
        // GONE rather than INVISIBLE, so a hidden error takes no space in the layout.
        errorText.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    public void setLoading(boolean loading) {
        // Exactly one of the login button and the progress bar is visible at a time.
        loginButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
