package com.pelrolor.nootric.register;

import android.content.Intent;
import android.os.Bundle;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.OnBoardingActivity;
import com.pelrolor.nootric.R;

import app.registration.GoogleSignInFragment;
import base.BranchCallback;

/**
 * Sign-up after the onboarding steps: the choice of Google or e-mail (GoogleSignInFragment), the
 * e-mail form on top of it. Back from the choice returns to the onboarding steps.
 */
public class RegisterActivity extends BranchCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.register_content, new GoogleSignInFragment()).commit();
        }
        NootricApplication.trackScreen("Register");
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        startActivity(new Intent(this, OnBoardingActivity.class));
        finish();
    }
}
