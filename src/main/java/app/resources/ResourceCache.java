/*
 * Holds a sized cache, an insertion-ordered map and set, and a volatile closed flag as public
 * fields. Its one static helper closes an AutoCloseable through UserIdProvider and turns any
 * checked failure into an unchecked one.
 */
package app.resources;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import cache.SizedCache;
import util.UserIdProvider;

public final class ResourceCache {
    public final SizedCache cache = new SizedCache(16);
    public final LinkedHashMap entries = new LinkedHashMap<>();
    public final LinkedHashSet activeKeys = new LinkedHashSet<>();
    public volatile boolean closed;

    // Closes the resource and rethrows any failure as unchecked
    public static void closeOrThrow(AutoCloseable closeable) {
        // A null argument is ignored, so callers need not check before closing.
        if (closeable != null) {
            try {
                UserIdProvider.close(closeable);
            } catch (Exception e) {
                // The original exception is kept as the cause, so its stack trace survives the
                // wrapping.
                throw new RuntimeException(e);
            }
        }
    }
}
