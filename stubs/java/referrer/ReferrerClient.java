// Stand-in for the Play Install Referrer client. The referrer string comes from the system
// property "stub.install_referrer" (e.g. "utm_source=mail&path=recipes"); with none (or an empty one) set the
// store's referrer service is unavailable. The details are app.installreferrer's
// InstallReferrerResult, with the package's first install time as install begin time.
package referrer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import app.installreferrer.InstallReferrerResult;

public class ReferrerClient {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;

    private final Context context;
    private boolean connected;

    public ReferrerClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startConnection(ReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = !System.getProperty("stub.install_referrer", "").isEmpty();
            listener.onInstallReferrerSetupFinished(connected ? OK : SERVICE_UNAVAILABLE);
        });
    }

    public boolean isReady() {
        return connected;
    }

    public InstallReferrerResult getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        long installBegin;
        try {
            installBegin = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            installBegin = 0;
        }
        return new InstallReferrerResult(null, installBegin, System.getProperty("stub.install_referrer"), 0, null, null, false);
    }

    public void endConnection() {
        connected = false;
    }
}
