// Stand-in for the Branch SDK's logger: when enabled, lines go to android.util.Log under
// "BranchSDK" at the set level.
package branch;

import android.util.Log;

public final class BranchLogger {
    public static volatile LogLevel level = LogLevel.INFO;
    public static volatile boolean enabled;

    private BranchLogger() {
    }

    public static void log(String message) {
        if (enabled && message != null) {
            Log.println(level.priority, "BranchSDK", message);
        }
    }
}
