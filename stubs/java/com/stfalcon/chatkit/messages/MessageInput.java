// Stand-in for ChatKit's MessageInput: a text field and a send button in a row. Send hands the
// text to the InputListener and clears the field when the listener accepts it; the button is
// enabled only while the text is not blank. A text field or button given as a child in the
// layout is used; missing ones are made here.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {
    public interface InputListener {
        /** Returns true when the input was accepted (the field is then cleared). */
        boolean onSubmit(CharSequence input);
    }

    private EditText input;
    private Button button;
    private InputListener listener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (attrs == null) {
            setUp();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    private void setUp() {
        input = find(this, EditText.class);
        button = find(this, Button.class);
        if (input == null) {
            input = new EditText(getContext());
            addView(input, 0, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (button == null) {
            button = new Button(getContext());
            button.setText("Send");
            addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        button.setEnabled(input.getText().toString().trim().length() > 0);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                button.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        button.setOnClickListener(v -> {
            if (listener != null && listener.onSubmit(input.getText())) {
                input.setText("");
            }
        });
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setInputListener(InputListener listener) {
        this.listener = listener;
    }

    public EditText getInputEditText() {
        return input;
    }

    public Button getButton() {
        return button;
    }
}
