/*
 * Resolves country codes against a fixed list of eight and answers questions about the current
 * country. Every lookup goes through find. find matches case-insensitively and builds a new
 * Country with the list's lowercase code and an EU flag. currentCode prefers the stored setting
 * over AppConfig's country. The static helpers all lead to the one instance, created on first
 * call, and none of the Context parameters is read.
 */
package config;

import android.content.Context;

import java.util.Arrays;

import prefs.Prefs;

/**
 * The countries the app serves. The current one is the stored "international_country", else the
 * one in AppConfig; "gb" is the international default.
 */
public final class CountryRepository {
    public static final class Country {
        public final String code;
        public final boolean eu;

        Country(String code, boolean eu) {
            this.code = code;
            this.eu = eu;
        }
    }

    /**
     * The first entry is the default country. AppConfig's static block fills in terms and privacy
     * paths for each code listed here.
     */
    static final String[] CODES = {"gb", "es", "pt", "ro", "br", "mx", "ar", "cl"};
    private static final String[] EU_CODES = {"es", "pt", "ro"};
    private static CountryRepository instance;

    public static CountryRepository getInstance() {
        if (instance == null) {
            instance = new CountryRepository();
        }
        return instance;
    }

    public static CountryRepository getRepository() {
        return getInstance();
    }

    public static CountryRepository current() {
        return getInstance();
    }

    public static boolean isSupportedCountry(Context context) {
        return getInstance().isActive(context);
    }

    public static boolean usesNewHome(Context context) {
        return getInstance().isActive(context);
    }

    /**
     * Example: "ES" matches "es" and gives Country("es", eu true), while "fr", null and "" all
     * give null.
     */
    private Country find(String code) {
        if (code == null) {
            return null;
        }
        for (String c : CODES) {
            if (c.equalsIgnoreCase(code)) {
                return new Country(c, Arrays.asList(EU_CODES).contains(c));
            }
        }
        return null;
    }

    /**
     * An empty stored value counts as unset. AppConfig's country may itself be null, which find
     * then turns into no country.
     */
    private String currentCode() {
        String code = Prefs.getString("international_country", null);
        return code == null || code.isEmpty() ? AppConfig.getInstance().country : code;
    }

    public boolean isValidCountry(String code) {
        return find(code) != null;
    }

    public boolean isSupported(String code) {
        return isValidCountry(code);
    }

    /**
     * The default is whatever CODES[0] is, "gb" here. It is never null, because find always
     * matches a code taken from the list.
     */
    public Country defaultCountry() {
        return find(CODES[0]);
    }

    public Country getDefaultCountry() {
        return defaultCountry();
    }

    /** The current country, or the default one when it is none of ours. */
    public Country getCountry() {
        // An unknown or missing code falls back to the default, so callers always get a Country.
        // isFromEU and isActive instead answer false in that case.
        Country country = find(currentCode());
        return country != null ? country : defaultCountry();
    }

    public boolean isFromEU(Context context) {
        Country country = find(currentCode());
        return country != null && country.eu;
    }

    /**
     * isSupportedCountry and usesNewHome both return this same answer: whether the current code is
     * one of the eight.
     */
    public boolean isActive(Context context) {
        return isValidCountry(currentCode());
    }
}
