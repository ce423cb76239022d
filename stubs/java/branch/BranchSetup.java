// Stand-in for the Branch SDK's set-up from the app's configuration. Settings come from, in this
// order: assets/branch.json (readConfig), the manifest's <meta-data> "io.branch.sdk.<Name>", and
// the string resources "branch_key" / "branch_test_key"; keys are "BranchKey", "BranchKey.test",
// "TestMode", and "requestMetadata" (a JSON object that every session carries).
package branch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class BranchSetup {
    public static boolean testMode;

    private BranchSetup() {
    }

    public static boolean isDebugEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static JSONObject readConfig(Context context) {
        try (InputStream in = context.getAssets().open("branch.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new JSONObject();
        } catch (JSONException e) {
            BranchLogger.log("branch.json is not valid JSON: " + e.getMessage());
            return new JSONObject();
        }
    }

    public static void applyManifestSettings(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                for (String name : meta.keySet()) {
                    if (name.startsWith("io.branch.sdk.")) {
                        put(name.substring("io.branch.sdk.".length()), String.valueOf(meta.get(name)));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            BranchLogger.log(e.getMessage());
        }
    }

    public static void applyResourceSettings(Context context) {
        String[][] names = {{"branch_key", "BranchKey"}, {"branch_test_key", "BranchKey.test"}};
        for (String[] n : names) {
            int id = context.getResources().getIdentifier(n[0], "string", context.getPackageName());
            if (id != 0) {
                put(n[1], context.getString(id));
            }
        }
    }

    /** The configured request metadata is carried by every session from now on. */
    public static void applyMetadataSettings(Context context) {
        JSONObject metadata = BranchSessionHelper.config.optJSONObject("requestMetadata");
        if (metadata != null) {
            BranchSessionHelper.pendingMetadata = metadata;
        }
    }

    public static boolean isTestMode(Context context) {
        return BranchSessionHelper.config.optBoolean("TestMode", false);
    }

    public static String readKey(Context context) {
        JSONObject config = BranchSessionHelper.config;
        String key = testMode ? config.optString("BranchKey.test", null) : null;
        return key != null ? key : config.optString("BranchKey", null);
    }

    /** A session lasts while one of the application's activities is started. */
    public static void attach(BranchSessionHelper helper, Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    helper.closeSession();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void put(String key, String value) {
        try {
            BranchSessionHelper.config.put(key, value);
        } catch (JSONException e) {
            BranchLogger.log(e.getMessage());
        }
    }
}
