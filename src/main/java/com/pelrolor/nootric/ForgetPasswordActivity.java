/*
 * Shows the forgotten-password flow: it inflates the screen, places a TextInputFragment in the
 * content frame, and lets the soft keyboard resize the window. A back view is wired to
 * SharedClickListener action 7.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.meal.TextInputFragment;
import app.meal.ToolbarBaseActivity;

import com.a2t.a2tlib.R;
import com.google.android.material.datepicker.SharedClickListener;

import unnamed.AppUtils;

public class ForgetPasswordActivity extends ToolbarBaseActivity {

    public FrameLayout contentFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two R classes are in use. The layout and back-button ids come from the app's R, while
        // the plain R here is the imported library one, which supplies the content frame id.
        setContentView(com.pelrolor.nootric.R.layout.activity_forget_password);
        contentFrame = findViewById(R.id.content);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = AppUtils.beginTransaction(supportFragmentManager, supportFragmentManager);
        // Using replace instead of add means a fragment the system restored into the frame after
        // recreation is swapped out rather than stacked.
        transaction.replace(contentFrame.getId(), new TextInputFragment());
        transaction.commit();

        // With adjust-resize, the window shrinks above the keyboard so the input field stays
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        findViewById(com.pelrolor.nootric.R.id.forget_password_back).setOnClickListener(new SharedClickListener(this, 7));

    }
}
