package app.diet;

import com.bumptech.glide.c_2;

public final class GoogleAuthMode extends c_2
{
    public static final GoogleAuthMode INSTANCE = new GoogleAuthMode();
}
