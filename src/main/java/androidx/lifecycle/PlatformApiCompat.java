/*
 * Static wrappers that pass their arguments straight to newer Android platform calls. They cover
 * building WindowInsets one inset category at a time on a WindowInsets.Builder, setting or
 * clearing a NotificationManager's notification delegate, binding a service with an Executor, and
 * reading the accessibility recommended timeout. None of them checks the platform level.
 */
package androidx.lifecycle;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;

import java.util.concurrent.Executor;

public abstract class PlatformApiCompat {
    public static void C(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    /**
     * Sets a fixed package name as the notification delegate; v undoes this by passing null.
     */
    public static void k(NotificationManager manager) {
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static WindowInsets.Builder e() {
        return new WindowInsets.Builder();
    }

    public static void x(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    /**
     * Reorders the arguments into the platform order (intent, flags, executor, connection) and
     * returns whether binding started.
     */
    public static boolean s(Context context, Intent service, ServiceConnection conn, int flags, Executor executor) {
        return context.bindService(service, flags, executor, conn);
    }

    public static void v(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }

    /**
     * Starts from the values of the given insets, whereas e starts from an empty builder.
     */
    public static WindowInsets.Builder f(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void A(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void D(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    /**
     * Always passes a content-flags value of 3 and returns the recommended timeout in milliseconds
     * for originalTimeout.
     */
    public static int c(AccessibilityManager manager, int originalTimeout) {
        return manager.getRecommendedTimeoutMillis(originalTimeout, 3);
    }

    public static void p(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
}
