package config;

import android.content.Context;
import android.util.Pair;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;

import java.util.ArrayList;
import java.util.HashMap;

import prefs.Prefs;

/**
 * The app's configuration: the current country, its unit system, and the addresses of the
 * backend and of the web pages. Both addresses come from the settings "api_base_url" and
 * "web_base_url" of the settings file "backend", which logging out does not clear (no trailing
 * slash; the web pages' paths, like the deep links' "webview/<path>", start below the site's root);
 * unset, they are placeholders that no run reaches.
 */
public final class AppConfig {
    private static AppConfig instance;

    /** Upload bucket per environment. */
    public static final HashMap<String, String> bucketNames = new HashMap<>();
    /** Values kept per country; dropped when the country changes. */
    public static final HashMap<String, Object> cache = new HashMap<>();
    /** The language choices as (country code, label), in the order of the language dialog. */
    public static final ArrayList<Pair<String, Integer>> languageOptions = new ArrayList<>();
    /** The rows of the language dialog. */
    public static final ArrayList<Pair<String, Integer>> items = languageOptions;
    /** Terms and privacy paths below the base URL, by country code. */
    public static final HashMap<String, String> urlsA = new HashMap<>();
    public static final HashMap<String, String> urlsB = new HashMap<>();
    /** The terms page, by urlKey; kept on the current web base URL by getInstance. */
    public static final HashMap<String, String> urls = new HashMap<>();

    static {
        bucketNames.put("production", "user-files");
        languageOptions.add(Pair.create("es", R.string.drawer_spanish));
        languageOptions.add(Pair.create("mx", R.string.drawer_mexican));
        languageOptions.add(Pair.create("es", R.string.drawer_catalan));
        languageOptions.add(Pair.create("br", R.string.drawer_brazilian));
        languageOptions.add(Pair.create("gb", R.string.drawer_international));
        languageOptions.add(Pair.create("ro", R.string.drawer_romanian));
        for (String code : CountryRepository.CODES) {
            urlsA.put(code, "/webview/terms");
            urlsB.put(code, "/webview/privacy");
        }
    }

    public String country;
    public String environment = "production";
    public String urlKey = "production";

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        urls.put(instance.urlKey, instance.getWebBaseUrl() + "/webview/terms");
        return instance;
    }

    public String getBaseUrl() {
        return address("api_base_url");
    }

    public String getWebBaseUrl() {
        return address("web_base_url");
    }

    private static String address(String key) {
        return NootricApplication.instance.getSharedPreferences("backend", Context.MODE_PRIVATE)
                .getString(key, "https://www.mealplanner.example");
    }

    /** "english" (pounds, inches) in the international and US markets, else "metric". */
    public String getUnitSystem() {
        return "gb".equalsIgnoreCase(country) || "us".equalsIgnoreCase(country) ? "english" : "metric";
    }

    public String getMeasurementSystem() {
        return getUnitSystem();
    }

    /** The weight unit: the user's choice when stored, else the one of the country. */
    public String getUnitLabel() {
        String unitSystem = Prefs.getString("international_unitsystem", getUnitSystem());
        return "metric".equals(unitSystem) ? "kg" : "lb";
    }
}
