package registry;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The chat screen last shown, held weakly. */
public final class ChatRegistry {
    public static WeakReference<Activity> current;

    private ChatRegistry() {
    }

    public static void register(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
