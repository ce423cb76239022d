/*
 * Transforms a decoded resource to an output size, and also serves as a cache key.
 */
package app.image;

import android.content.Context;

import app.resource.DecodedResource;

public interface ResourceTransformer extends CacheKey {

    DecodedResource transform(Context context, DecodedResource resource, int outWidth, int outHeight);

}
