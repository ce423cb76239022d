/*
 * Masks a password field and labels its toggle from the field's transformation; clicks go to
 * ClickDispatcher kind 6, and the label only changes when refreshState runs again.
 */
package textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import app.callbacks.ClickDispatcher;

/** A password field with a button (ClickDispatcher 6) that shows or hides the password. */
public final class PasswordFieldHolder {
    public final EditText input;
    public final Button toggle;

    public PasswordFieldHolder(EditText input, Button toggle) {
        this.input = input;
        this.toggle = toggle;
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        toggle.setOnClickListener(new ClickDispatcher(this, 6));
        refreshState();
    }

    public void refreshState() {
        // Masked shows "Show"; any other transformation, including none, shows "Hide".
        toggle.setText(input.getTransformationMethod() instanceof PasswordTransformationMethod ? "Show" : "Hide");
    }
}
