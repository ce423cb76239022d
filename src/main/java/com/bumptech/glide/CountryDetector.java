package com.bumptech.glide;

import android.util.Log;

import java.util.Locale;

/**
 * The app's country detection (the device region and language, and the country chosen from
 * them), and the transport log helpers that share its name.
 */
public final class CountryDetector {
    /** The region of the device, e.g. "ES"; empty when it has none. */
    public static String e;
    /** The language of the device, e.g. "es". */
    public static String f;
    /** The country chosen by the last detection, lower case. */
    public static String g;

    private CountryDetector() {}

    /**
     * Detects the country from the device: its region, or else its language (a language code
     * names a country of the same code), lower case.
     */
    public static String J() {
        Locale locale = Locale.getDefault();
        e = locale.getCountry();
        f = locale.getLanguage();
        g = (e != null && !e.isEmpty() ? e : f).toLowerCase(Locale.ROOT);
        return g;
    }

    /** Log tag of the transport runtime. */
    public static String I(String tag) {
        return "TransportRuntime." + tag;
    }

    public static void D(Throwable error, String tag, String message) {
        Log.e(I(tag), message, error);
    }

    public static void y(String tag, String format, Object arg) {
        Log.d(I(tag), String.format(format, arg));
    }
}
