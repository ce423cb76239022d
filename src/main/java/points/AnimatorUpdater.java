package points;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;


/**
 * The animated value must be an Integer for kinds 0 and 1 and a Float for the rest, or the cast
 * throws.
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
      // Kinds 2 to 4 drove private parts of library views (a text field's hint, a bottom sheet's
      // shape, a pair of drawables) that no public member reaches; nothing in the app builds them.
      case 2:{
        return;
      }
      case 3:{
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        return;
      }
      default:{
        // Maps a 0..1 fraction to 0..255 alpha; 0.5 gives 127 after truncation.
        int intValue = (int) (((Float)valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
      }
    }
  }
}
