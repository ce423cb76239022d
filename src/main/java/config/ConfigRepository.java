package config;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The app's remote settings as the home tabs follow them. This build fetches none, so nothing
 * calls the listeners yet.
 */
public final class ConfigRepository {
    private static final ConfigRepository instance = new ConfigRepository();

    /** Runnables told when the settings change. */
    public final ArrayList listeners = new ArrayList();

    public static ConfigRepository getInstance() {
        return instance;
    }

    /** True when this copy of the app was not installed from the Play Store. */
    public static boolean isPiracyFlag(Activity activity) {
        String installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        return !"com.android.vending".equals(installer);
    }
}
