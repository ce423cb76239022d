/*
 * Each method passes its arguments unchanged to the ContextCompat method of the same name and
 * returns that method's result as is.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Resources and permissions of a Context, through AndroidX ContextCompat. */
public final class ActivityCompatDrawable {
    /**
     * Private, so no instance is made and only the static methods are used.
     */
    private ActivityCompatDrawable() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
