/*
 * Drives the e-mail sign-up screen. onCreateView builds a RegistrationForm over the view, adds the
 * clear and password-toggle helpers to its fields, and makes the form the button's click listener.
 * register shows progress, gathers the onboarding answers and calls the API. showError, setLoading
 * and onRegistered are the calls that update the screen afterwards.
 */
package app.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.UiActionRunnable;

import com.a2t.a2tlib.content.compat.A2TFragment;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.home.HomeActivity;

import app.callbacks.TaskCallback;
import app.diet.RegisterCallback;
import app.diet.UserSession;
import app.model.OnboardingManager;
import app.model.RegisterData;
import registration.RegistrationForm;
import textfield.ClearableFieldHolder;
import textfield.PasswordFieldHolder;

/**
 * Sign-up by e-mail, after the onboarding answers: the account is made with them, and the answer
 * comes back through TaskCallback 21.
 */
public class RegistrationFragment extends A2TFragment {
    public RegistrationForm form;
    public Button registerButton;
    public ProgressBar progressBar;
    public TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // The form gets the fragment and the whole view; its email, password and scrollView fields
        // are used below.
        form = new RegistrationForm(this, view);
        registerButton = view.findViewById(R.id.registration_button);
        progressBar = view.findViewById(R.id.registration_progress);
        errorText = view.findViewById(R.id.registration_error);
        new ClearableFieldHolder(form.email, view.findViewById(R.id.registration_email_clear));
        new PasswordFieldHolder(form.password, view.findViewById(R.id.registration_password_toggle));
        registerButton.setOnClickListener(form);
        // Starts idle, with the button visible and the progress bar hidden.
        setLoading(false);
        return view;
    }

    /**
     * The names go only to the API call, while e-mail and password go both to the call and into
     * the callback.
     */
    public void register(String email, String password, String firstName, String lastName) {
        setLoading(true);
        // The onboarding answers may be null; then gender and marketing consent are sent as null,
        // and the typed fields are sent unchanged.
        RegisterData data = OnboardingManager.instance.collectUserInfo();
        // The callback also holds the user session, the credentials and the answers, not only the
        // route back to this fragment.
        RegisterCallback callback = new RegisterCallback(UserSession.instance, email, password, data, new TaskCallback(this, 21));
        APIHelper.getInstance().register(email, password, data != null ? data.gender : null, firstName, lastName,
                data != null ? data.emailMarketingConsented : null, callback);
    }

    /** A null message hides the error; a message is shown at the end of the form, scrolled into view. */
    public void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        if (message != null) {
            // The scroll is posted to the scroll view's queue, so it runs after the newly visible
            // error has been laid out.
            form.scrollView.post(new UiActionRunnable(form, 23));
        }
    }

    public void setLoading(boolean loading) {
        // The two views always take opposite states, so the button is hidden for as long as
        // loading is shown.
        registerButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** The account is made and signed in: home opens. */
    public void onRegistered() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // The extras tell HomeActivity that the user is signed in and came from registration; this
        // fragment does not finish its own activity.
        intent.putExtra("logged_in", true);
        intent.putExtra("from_register", true);
        startActivity(intent);
    }
}
