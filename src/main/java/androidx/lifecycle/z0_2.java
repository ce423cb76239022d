package androidx.lifecycle;

import app.resources.ResourceCache;

import java.util.Collection;
import java.util.Iterator;

/**
 * A scope that owns closeable resources.
 *
 * <p>The resources are closed when {@link #a()} is called, after which {@link #b()} runs.
 */

public abstract class z0_2 {
    /**
     * Final and created eagerly, so the null check in a never fails here.
     */
    public final ResourceCache a_3 = new ResourceCache();

    /** Closes the cached resources. */
    public final void a() {
        ResourceCache cache = this.a_3;
        // The closed flag makes closing happen once. Keyed resources close first, then the list,
        // which is cleared.
        if (cache != null && !cache.closed) {
            cache.closed = true;
            synchronized (cache.lock) {
                for (AutoCloseable closeable : (Collection<AutoCloseable>) cache.keyedResources.values()) {
                    ResourceCache.closeQuietly(closeable);
                }
                Iterator iterator = cache.resources.iterator();
                while (iterator.hasNext()) {
                    ResourceCache.closeQuietly((AutoCloseable) iterator.next());
                }
                cache.resources.clear();
            }
        }

        // b runs on every call, even when resources were already closed.
        b();
    }

    /** Called when the scope should be cleared. */
    public void b() {
        // no operation
    }
}
