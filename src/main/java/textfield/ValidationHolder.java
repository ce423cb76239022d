package textfield;

import android.widget.EditText;

/** A field's validation icon: tapping it (ClickDispatcher 5) shows what is wrong with the input. */
public final class ValidationHolder {
    public final EditText input;
    public final String message;

    public ValidationHolder(EditText input, String message) {
        this.input = input;
        this.message = message;
    }

    public void onIconClick() {
        input.requestFocus();
        input.setError(message);
    }
}
