package points;

import android.animation.ValueAnimator;

import com.google.android.material.tabs.TabLayout;

/**
 * The animated value must be an Integer, or the cast throws.
 */
public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
  public final int kind;
  public final Object target;

  public AnimatorUpdater(Object target,int kind) {
    this.kind=kind;
    this.target=target;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    switch (this.kind){
      case 0:{
        ((PointsFragment)this.target).seekBar.setProgress((Integer)valueAnimator.getAnimatedValue());
        return;
      }
      case 1:{
        ((TabLayout)this.target).scrollTo((Integer)valueAnimator.getAnimatedValue(), 0);
        return;
      }
      // Kinds 2 to 4 animated views of the copied libraries (a text field's hint, a sheet's
      // shape, a drawable's fade); the app builds only kind 0.
    }
  }
}
