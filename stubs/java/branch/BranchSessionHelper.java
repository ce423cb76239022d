// Stand-in for the Branch SDK's client (attribution and deep links). There is no Branch server:
// a session's link data is read from the link that opened the app. A Branch link (host ending in
// "app.link") gives its query parameters plus "+clicked_branch_link": true and "~referring_link";
// another link gives "+non_branch_link"; the first session after install without a link gives the
// install data (InstallDataReader), if any. Every result carries "+is_first_session". Inside one
// session (see BranchSetup.attach) a later init without a new link gives the same data again.
package branch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import builders.SessionInitBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchSessionHelper {
    public interface BranchReferralInitListener {
        /** error is null on success. */
        void onInitFinished(JSONObject referringParams, String error);
    }

    public static final class Settings {
        /** Request metadata: sent with every session (here: logged with it). */
        public final JSONObject metadata;

        Settings(JSONObject metadata) {
            this.metadata = metadata;
        }
    }

    public static final String startupMessage = "Branch stand-in: link data is read from the opening link, nothing is sent.";
    public static BranchSessionHelper instance;
    static JSONObject config = new JSONObject();
    static JSONObject pendingMetadata = new JSONObject();

    public final Settings settings;
    public final String key;
    private final Context context;
    JSONObject installParams;
    private JSONObject sessionParams;

    private BranchSessionHelper(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
        this.settings = new Settings(pendingMetadata);
        pendingMetadata = new JSONObject();
    }

    public static void configure(JSONObject newConfig) {
        config = newConfig != null ? newConfig : new JSONObject();
    }

    public static BranchSessionHelper createInstance(Context context, String key) {
        if (key == null) {
            BranchLogger.log("No Branch key set; sessions still resolve links on this device.");
        }
        return new BranchSessionHelper(context, key);
    }

    public static BranchSessionHelper getInstance() {
        return instance;
    }

    public static SessionInitBuilder sessionBuilder(Activity activity) {
        return new SessionInitBuilder(activity);
    }

    /** The link data of the session that the given link (or none) opens. */
    public synchronized JSONObject startSession(Uri link) {
        if (sessionParams != null && link == null) {
            return sessionParams;
        }
        SharedPreferences prefs = context.getSharedPreferences("io.branch.sdk", Context.MODE_PRIVATE);
        boolean first = !prefs.getBoolean("opened", false);
        prefs.edit().putBoolean("opened", true).apply();
        JSONObject params = new JSONObject();
        try {
            if (link != null && link.isHierarchical() && link.getHost() != null && link.getHost().endsWith("app.link")) {
                for (String name : link.getQueryParameterNames()) {
                    params.put(name, link.getQueryParameter(name));
                }
                params.put("+clicked_branch_link", true).put("~referring_link", link.toString());
            } else if (link != null) {
                params.put("+clicked_branch_link", false).put("+non_branch_link", link.toString());
            } else if (first && installParams != null) {
                params = new JSONObject(installParams.toString());
            } else {
                params.put("+clicked_branch_link", false);
            }
            params.put("+is_first_session", first);
        } catch (JSONException e) {
            BranchLogger.log(e.getMessage());
        }
        sessionParams = params;
        BranchLogger.log("Session opened with " + params + ", request metadata " + settings.metadata);
        return params;
    }

    synchronized void closeSession() {
        sessionParams = null;
    }
}
