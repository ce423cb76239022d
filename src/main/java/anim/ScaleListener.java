/*
 * Copies each new animator duration scale into the AnimationState reached through an
 * AnimationHolder. The holder's state field must hold an AnimationState, or the cast fails.
 */
package anim;

import android.animation.ValueAnimator;

import motion.AnimationHolder;

public final class ScaleListener implements ValueAnimator.DurationScaleChangeListener {
  public final AnimationHolder animationHolder;

  public ScaleListener(AnimationHolder animationHolder) {
    this.animationHolder = animationHolder;
  }

  @Override
  public void onChanged(float scale) {
    ((AnimationState) animationHolder.state).scale = scale;
  }
}
