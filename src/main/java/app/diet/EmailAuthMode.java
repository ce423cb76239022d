package app.diet;

import com.bumptech.glide.AuthMode;

/** Login with e-mail and password. */
public final class EmailAuthMode extends AuthMode
{
    public static final EmailAuthMode INSTANCE = new EmailAuthMode();
}
