package spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): end of the overlay's fade.
 * Kind 0, the fade-in, starts the spotlight and shows its first target; kind 1, the fade-out,
 * removes the overlay and ends the spotlight.
 */
public final class FadeInListener extends AnimatorListenerAdapter {
    public final SpotlightBuilder spotlight;
    public final int kind;

    public FadeInListener(SpotlightBuilder spotlight, int kind) {
        this.spotlight = spotlight;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 0) {
            spotlight.running = true;
            if (spotlight.listener != null) {
                spotlight.listener.onStarted();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 0) {
            spotlight.startTarget();
            return;
        }
        SpotlightOverlay overlay = SpotlightBuilder.getOverlay();
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        SpotlightBuilder.overlayRef.clear();
        spotlight.running = false;
        if (spotlight.listener != null) {
            spotlight.listener.onEnded();
        }
    }
}
