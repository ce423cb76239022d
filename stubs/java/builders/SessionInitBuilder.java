// Stand-in for the Branch SDK's session-init builder: set the callback and the opening link
// (data), then init() starts the session and calls the callback on the main thread.
package builders;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import branch.BranchLogger;
import branch.BranchSessionHelper;

import org.json.JSONObject;

public class SessionInitBuilder {
    public BranchSessionHelper.BranchReferralInitListener callback;
    public Uri data;
    private final Activity activity;

    public SessionInitBuilder(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        BranchSessionHelper helper = BranchSessionHelper.getInstance();
        BranchSessionHelper.BranchReferralInitListener listener = callback;
        if (helper == null) {
            BranchLogger.log("Session init from " + activity + " before the Branch instance was created.");
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(null, "Branch instance not created."));
            }
            return;
        }
        JSONObject params = helper.startSession(data);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, null));
        }
    }
}
