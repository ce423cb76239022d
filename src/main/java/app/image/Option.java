/*
 * Represents a named option whose identity is only its key: equals and hashCode ignore value and
 * updater, so two options with the same key collide in a map. value is the default that
 * Options.getValue returns when no entry is stored.
 */
package app.image;

import android.text.TextUtils;

import app.spotlight.SpotlightDelegate;

import unnamed.TextConcat;

public final class Option {

    public final String key;
    public final Object value;
    public final KeyUpdater updater;
    /**
     * Filled lazily by Options.updateDiskCacheKey; volatile makes the cached array visible across
     * threads, and a race only encodes the same key twice.
     */
    public volatile byte[] keyBytes;

    public static final SpotlightDelegate DEFAULT_UPDATER = new SpotlightDelegate(28);

    public Option(String key, Object value, KeyUpdater keyUpdater) {
        // TextUtils.isEmpty is true for both null and "", so both are rejected.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        } else {
            this.key = key;
            this.value = value;
            this.updater = keyUpdater;
        }
    }

    /**
     * Takes the value first and the key second, the reverse of the constructor's order.
     */
    public static Option of(Object value, String key) {
        return new Option(key, value,DEFAULT_UPDATER);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return this.key.equals(other.key);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        return TextConcat.concat(this.key, "'}", builder.append("Option{key='"));
    }
}
