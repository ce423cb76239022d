/*
 * Checks one runtime permission on the given activity and reports the outcome through an optional
 * callback: error() when the permission is denied, done() when it is granted, or a permission
 * request to the system in the remaining case. A null callback makes every outcome silent.
 */
package com.a2t.a2tlib.tools.security;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.a2t.a2tlib.tools.SimpleCallback;

public class Permissions {
    public static void checkPermission(int requestCode, String permission, Activity activity,
                                       SimpleCallback callback) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
            if (callback != null)
                callback.error("Permission Denied", new Throwable("Doesn't have permission/s " + permission));
        } else {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // The string may hold several comma-separated permissions; they are split into the
                // array that requestPermissions expects, and the system answers later with the
                // same requestCode.
                String[] permissions = permission.split(",");
                Log.i("PERMISSION", "Display");
                activity.requestPermissions(permissions, requestCode);
            } else {
                if (callback != null)
                    callback.done();
            }
        }
    }
}
