// Stand-in for Google Sign-In's account: e-mail and ID token from the settings (see GoogleSignIn);
// the account id is a number derived from the e-mail, so one e-mail always has one id, and the
// given name is the e-mail's local part.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken, boolean withEmail) {
        String key = email.trim().toLowerCase();
        this.id = Long.toString(Integer.toUnsignedLong(key.hashCode()) + 100000000000000000L);
        this.email = withEmail ? key : null;
        this.idToken = idToken;
    }

    static GoogleSignInAccount fromIntent(Intent data) {
        String email = data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (email == null) {
            return null;
        }
        return new GoogleSignInAccount(email, data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN), data.getBooleanExtra(SignInHubActivity.EXTRA_EMAIL, false));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getGivenName() {
        return email == null ? null : email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
    }

    public String getFamilyName() {
        return null;
    }
}
