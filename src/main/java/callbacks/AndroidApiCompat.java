/*
 * Wraps version-specific platform calls in static methods. The PackageManager flag classes and
 * OnBackInvokedDispatcher exist only from Android 13 (API 33), so callers must check the device
 * version first.
 */
package callbacks;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class AndroidApiCompat {
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        // GET_META_DATA makes the returned application info include its metadata bundle.
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static OnBackInvokedCallback castToBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    /**
     * PRIORITY_OVERLAY places this callback ahead of callbacks registered at default priority.
     * LoginType implements OnBackInvokedCallback, which is why it can be passed here.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, LoginType callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
