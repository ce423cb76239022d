package com.bumptech.glide;

import com.a2t.a2tlib.tools.ArgumentCallback;

/** Static state of the app's shared by screens: the pending comment callback and a session value. */
public final class SharedState {
    /** Gets the comment that the rate-and-comment screen returns (request 9), or its cancellation. */
    public static ArgumentCallback<String> k;
    /** Cleared when the user logs out. */
    public static Object l;

    private SharedState() {}
}
