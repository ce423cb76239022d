// Stand-in for Google Sign-In's account screen: it picks the account that the settings name
// (see GoogleSignIn) without showing anything, returns it as its result and finishes; with no
// account set it finishes cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    static final String EXTRA_ACCOUNT = "signin.account";
    static final String EXTRA_ID_TOKEN = "signin.id_token";
    static final String EXTRA_EMAIL = "signin.email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("stub.google.email", "");
        if (email.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent().putExtra(EXTRA_ACCOUNT, email)
                    .putExtra(EXTRA_EMAIL, getIntent().getBooleanExtra(EXTRA_EMAIL, false));
            if (getIntent().getBooleanExtra(EXTRA_ID_TOKEN, false)) {
                data.putExtra(EXTRA_ID_TOKEN, System.getProperty("stub.google.id_token"));
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
