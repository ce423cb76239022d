package imageload;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * The transition the app's Glide image loads use: a cross-fade from the placeholder.
 */
public final class ImageTransitions {
    public static DrawableTransitionOptions defaultTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
