package app.image;

import java.security.MessageDigest;

/**
 * Writes an option's key bytes and value into a cache key digest.
 */
public interface KeyUpdater {

    /**
     * keyBytes are the option key in UTF-8, computed once per option.
     */
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
