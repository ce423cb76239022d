package com.bumptech.glide;

import android.preference.PreferenceManager;

import com.pelrolor.nootric.NootricApplication;

/**
 * The app's login method (Google, an external group login, ...), which the session stores and
 * reports, and the read of a stored login credential.
 */
public abstract class c_2 {
    /** A stored credential ("__USERNAME__", "__PASSWORD__", "google_id", "google_token"), or null. */
    public static String l(String key) {
        return PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance).getString(key, null);
    }
}
