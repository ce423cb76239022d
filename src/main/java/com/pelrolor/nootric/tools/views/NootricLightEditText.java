package com.pelrolor.nootric.tools.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The app's text field; in the error state its text turns red. */
public class NootricLightEditText extends AppCompatEditText {
    private final int normalColor;

    public NootricLightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getCurrentTextColor();
    }

    public void setStatusError(boolean error) {
        setTextColor(error ? getResources().getColor(com.pelrolor.nootric.R.color.delete_red, null) : normalColor);
    }
}
