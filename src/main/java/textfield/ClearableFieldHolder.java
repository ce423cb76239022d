/*
 * Shows a clear button only while its EditText holds text. The holder is the field's TextWatcher,
 * so every edit ends in afterTextChanged and refreshState; clicks on the button go to
 * ClickDispatcher kind 4.
 */
package textfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.callbacks.ClickDispatcher;

/** A text field with a clear button (ClickDispatcher 4) that shows while the field holds text. */
public final class ClearableFieldHolder implements TextWatcher {
    public final EditText input;
    public final View clearButton;

    public ClearableFieldHolder(EditText input, View clearButton) {
        this.input = input;
        this.clearButton = clearButton;
        input.addTextChangedListener(this);
        clearButton.setOnClickListener(new ClickDispatcher(this, 4));
        refreshState();
    }

    public void refreshState() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
        // text comes and goes.
        clearButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshState();
    }
}
