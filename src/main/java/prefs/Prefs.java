package prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bumptech.glide.AuthMode;
import com.pelrolor.nootric.NootricApplication;

import app.diet.ExternalLoginType;
import app.diet.GoogleAuthMode;

/**
 * The app's settings, kept in the default SharedPreferences and read and written by key.
 * Int setters take the value first; the others take the key first. The boolean that ends
 * putString/put/set writes at once (commit) when true, else in the background (apply).
 */
public final class Prefs {
    private Prefs() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance);
    }

    private static void save(SharedPreferences.Editor editor, boolean now) {
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static void putString(String key, String value, boolean now) {
        save(prefs().edit().putString(key, value), now);
    }

    public static void put(String key, String value, boolean now) {
        putString(key, value, now);
    }

    public static void set(String key, String value, boolean now) {
        putString(key, value, now);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static int getInteger(String key, int def) {
        return getInt(key, def);
    }

    public static void putInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putInteger(int value, String key) {
        putInt(value, key);
    }

    public static void saveInt(int value, String key) {
        putInt(value, key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void set(String key, boolean value) {
        putBoolean(key, value);
    }

    /** The weight given at registration, kept under "reg_weight". */
    public static void putFloat(float weight) {
        prefs().edit().putFloat("reg_weight", weight).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The "login_via" value of a login mode, as FirebaseSession parses it back. */
    public static String loginViaValue(AuthMode loginVia) {
        if (loginVia instanceof ExternalLoginType) {
            return "external-" + ((ExternalLoginType) loginVia).groupCode;
        }
        return loginVia instanceof GoogleAuthMode ? "google" : "email";
    }

    public static String getLoginMethod(AuthMode loginVia) {
        return loginViaValue(loginVia);
    }
}
