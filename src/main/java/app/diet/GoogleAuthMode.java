/*
 * Marks Google sign-in as the auth mode given to UserSession.onLoginSuccess.
 */
package app.diet;

import com.bumptech.glide.AuthMode;

public final class GoogleAuthMode extends AuthMode
{
    public static final GoogleAuthMode INSTANCE = new GoogleAuthMode();
}
