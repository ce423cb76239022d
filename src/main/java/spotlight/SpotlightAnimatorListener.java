package spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.spotlight.SpotlightTarget;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): the current target's hole
 * animation. Kind 0, opening, tells the target's listener it began; kind 1, closing, tells it
 * the target is complete and goes on to the next target, or ends the spotlight after the last.
 */
public final class SpotlightAnimatorListener extends AnimatorListenerAdapter {
    public final SpotlightBuilder spotlight;
    public final int kind;

    public SpotlightAnimatorListener(SpotlightBuilder spotlight, int kind) {
        this.spotlight = spotlight;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 0 && !spotlight.targets.isEmpty()) {
            SpotlightTarget target = spotlight.targets.get(0);
            if (target.listener != null) {
                target.listener.onBegin(target);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind != 1 || spotlight.targets.isEmpty()) {
            return;
        }
        SpotlightTarget target = spotlight.targets.remove(0);
        if (target.listener != null) {
            target.listener.onComplete(target);
        }
        if (spotlight.targets.isEmpty()) {
            spotlight.finish();
        } else {
            spotlight.startTarget();
        }
    }
}
