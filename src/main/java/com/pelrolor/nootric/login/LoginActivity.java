/*
 * Shows the login layout, puts a SignInFragment in its content area, routes the back control
 * through ClickDispatcher and logs the screen as "Login". Pressing back starts EntryPointActivity
 * anew and finishes this activity, rather than popping the stack.
 */
package com.pelrolor.nootric.login;

import android.content.Intent;
import android.os.Bundle;

import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;

import app.callbacks.ClickDispatcher;
import app.login.SignInFragment;
import base.BranchCallback;

/** Login screen: hosts the sign-in form. Back returns to the entry screen, which closed itself. */
public class LoginActivity extends BranchCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_back).setOnClickListener(new ClickDispatcher(this, 3));
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, and replacing it would discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.login_content, new SignInFragment()).commit();
        }
        NootricApplication.trackScreen("Login");
    }

    @Override
    public void onBackPressed() {
        // A new entry screen has to be started because the old one is gone. Calling finish keeps
        // login off the back stack.
        startActivity(new Intent(this, EntryPointActivity.class));
        finish();
    }
}
