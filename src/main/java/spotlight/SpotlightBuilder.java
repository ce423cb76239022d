package spotlight;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.spotlight.SpotlightTarget;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): a dimmed overlay over the
 * whole activity that shows its targets one after the other. d_2.d puts the overlay on the
 * window and fades it in; each click on it closes the current target (IndexedClickListener kind
 * 2) until none is left, and finish() fades it out again.
 */
public final class SpotlightBuilder {
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator(2f);
    /** A colour resource. */
    public static final int DEFAULT_MASK_COLOR = android.R.color.black;

    /** The activity the spotlight is shown over. */
    public static WeakReference<Activity> contextRef = new WeakReference<>(null);
    /** The overlay on screen now. */
    public static WeakReference<SpotlightOverlay> overlayRef = new WeakReference<>(null);

    public long duration = 1000L;
    public TimeInterpolator interpolator = DEFAULT_INTERPOLATOR;
    /** A colour resource. */
    public int maskColor = DEFAULT_MASK_COLOR;
    public boolean closeOnTouchOutside = true;
    /** Targets still to show; the first one is on screen. */
    public ArrayList<SpotlightTarget> targets = new ArrayList<>();
    public Listener listener;
    /** True from the fade-in until the overlay is removed. */
    public boolean running;

    /** Told when the spotlight appears and when it is gone. */
    public interface Listener {
        void onStarted();

        void onEnded();
    }

    public static SpotlightOverlay getOverlay() {
        return overlayRef.get();
    }

    /** Shows the first of targets: its explanation view and its hole, opening. */
    public void startTarget() {
        SpotlightOverlay overlay = getOverlay();
        if (overlay == null || targets == null || targets.isEmpty()) {
            return;
        }
        SpotlightTarget target = targets.get(0);
        overlay.removeAllViews();
        if (target.overlay != null) {
            overlay.addView(target.overlay);
        }
        overlay.target = target;
        overlay.config = this;
        overlay.animator = ValueAnimator.ofFloat(0f, 1f);
        overlay.animator.addUpdateListener(new SpotlightUpdateListener(overlay, 0));
        overlay.animator.addListener(new SpotlightAnimatorListener(this, 0));
        overlay.animator.setInterpolator(interpolator);
        overlay.animator.setDuration(duration);
        overlay.animator.start();
    }

    /** Fades the overlay on screen out and removes it. */
    public void finish() {
        SpotlightOverlay overlay = getOverlay();
        if (overlay == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlay, "alpha", 1f, 0f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addListener(new FadeInListener(this, 1));
        animator.start();
    }
}
