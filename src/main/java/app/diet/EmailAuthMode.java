package app.diet;

import com.bumptech.glide.c_2;

/** Login with e-mail and password. */
public final class EmailAuthMode extends c_2
{
    public static final EmailAuthMode INSTANCE = new EmailAuthMode();
}
