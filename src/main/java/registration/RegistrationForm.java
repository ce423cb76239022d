package registration;

import android.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import java.util.regex.Pattern;

import app.callbacks.ConfigDialogClickListener;
import app.callbacks.DialogActionListener;
import app.registration.RegistrationFragment;
import com.pelrolor.nootric.R;

/**
 * The e-mail sign-up form: its fields, checked on submit, then the e-mail is shown for a last
 * confirmation (DialogActionListener 7) before the account is made.
 */
public final class RegistrationForm implements View.OnClickListener {
    public static final Pattern INPUT_PATTERN = Patterns.EMAIL_ADDRESS;

    public final RegistrationFragment fragment;
    public final ScrollView scrollView;
    /** The end of the form, where its button and messages are. */
    public final View bottomView;
    public final EditText firstName;
    public final EditText lastName;
    public final EditText email;
    public final EditText password;
    public boolean scrolledToBottom;

    public RegistrationForm(RegistrationFragment fragment, View view) {
        this.fragment = fragment;
        this.scrollView = view.findViewById(R.id.registration_scroll);
        this.bottomView = view.findViewById(R.id.registration_bottom);
        this.firstName = view.findViewById(R.id.registration_first_name);
        this.lastName = view.findViewById(R.id.registration_last_name);
        this.email = view.findViewById(R.id.registration_email);
        this.password = view.findViewById(R.id.registration_password);
    }

    /** The sign-up button: an invalid e-mail or an empty password is shown on the form. */
    @Override
    public void onClick(View view) {
        String address = email.getText().toString().trim();
        if (!INPUT_PATTERN.matcher(address).matches()) {
            fragment.showError(fragment.getString(R.string.registration_invalid_email));
            return;
        }
        if (password.getText().length() == 0) {
            fragment.showError(fragment.getString(R.string.registration_no_password));
            return;
        }
        fragment.showError(null);
        new AlertDialog.Builder(fragment.requireActivity())
                .setMessage(fragment.getString(R.string.registration_confirm_email, address))
                .setPositiveButton(android.R.string.ok, new DialogActionListener(this, 7))
                .setNegativeButton(android.R.string.cancel, new ConfigDialogClickListener(11))
                .show();
    }

    public void confirm() {
        fragment.register(email.getText().toString().trim(), password.getText().toString(),
                firstName.getText().toString().trim(), lastName.getText().toString().trim());
    }
}
