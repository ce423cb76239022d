// Stand-in for the Branch SDK's reader of install data: the given JSON object becomes the link
// data of the first session after install (see BranchSessionHelper).
package branch;

import android.content.Context;

import org.json.JSONObject;

public final class InstallDataReader {
    private InstallDataReader() {
    }

    public static void apply(JSONObject installData, BranchSessionHelper helper, Context context) {
        synchronized (helper) {
            helper.installParams = installData;
        }
        BranchLogger.log("Install data read: " + installData);
    }
}
