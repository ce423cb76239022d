package spotlight;

import android.animation.ValueAnimator;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): redraws the overlay on each
 * frame of its hole animation, opening (kind 0) or closing (kind 1).
 */
public final class SpotlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SpotlightOverlay overlay;
    public final int kind;

    public SpotlightUpdateListener(SpotlightOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        overlay.invalidate();
    }
}
