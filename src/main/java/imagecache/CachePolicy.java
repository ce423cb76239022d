package imagecache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * How the profile picture is cached on disk: not at all, since a new picture replaces the old one
 * under the same address.
 */
public final class CachePolicy {
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.NONE;
}
