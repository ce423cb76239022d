/*
 * Each connectivity broadcast recomputes the static online flag from the active network and logs
 * the result.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

/** Keeps whether the device is online, from the connectivity broadcasts. */
public final class LifecycleReceiver extends BroadcastReceiver {
    /**
     * Starts true, so anything that reads it before the first broadcast takes the device as
     * online.
     */
    public static boolean online = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        online = network != null && network.isConnected();
        Timber.d("Connectivity changed, online: %s", online);
    }
}
