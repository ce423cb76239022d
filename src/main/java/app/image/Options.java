/*
 * Stores chosen option values and acts as a cache key over them. updateDiskCacheKey feeds each
 * entry's key bytes and value into a digest through that option's own updater. Equality and hash
 * follow the values map alone.
 */
package app.image;

import java.security.MessageDigest;

import app.util.HashCachingMap;

public final class Options implements CacheKey {
    public final HashCachingMap values = new HashCachingMap(0);

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        // Entries are fed in stored index order, and a digest depends on input order, so the same
        // entries stored in another order give another digest.
        for (int i = 0; i < this.values.count; ++i) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            KeyUpdater updater = option.updater;
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(CHARSET);
            }

            updater.update(option.keyBytes, value, digest);
        }

    }

    public final Object getValue(Option key) {
        // containsKey is tested instead of a null result, so an explicitly stored null is returned
        // rather than replaced by the option's default.
        return this.values.containsKey(key) ? this.values.get(key) : key.value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return this.values.equals(other.values);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
