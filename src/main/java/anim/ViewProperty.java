/*
 * Reads and writes one float property of a View, chosen by kind: 0 alpha, 1 scaleX, 2 scaleY, 3
 * rotation, 4 rotationX. H writes the value and s reads it back. Both switch on the same kind, so
 * a given instance always reads the property it writes. Both cast the target to View, so any other
 * AnimationTarget fails with ClassCastException.
 */
package anim;

import android.view.View;

import com.bumptech.glide.AuthMode;

import shape.AnimationTarget;

public final class ViewProperty extends AuthMode {
    public final int kind;
    public ViewProperty(int kind){
        this.kind=kind;
    }
    @Override
    public void H(AnimationTarget animationTarget2, float value) {
        switch (this.kind){
            case 0:{
                ((View)animationTarget2).setAlpha(value);
                return;
            }
            case 1:{
                ((View)animationTarget2).setScaleX(value);
                return;
            }
            case 2:{
                ((View)animationTarget2).setScaleY(value);
                return;
            }
            case 3:{
                ((View)animationTarget2).setRotation(value);
                return;
            }
            case 4:{
                ((View)animationTarget2).setRotationX(value);
                return;
            }
            // Any kind outside 0 to 4, including negative values, lands here and drives rotationY.
            default:{
                ((View)animationTarget2).setRotationY(value);
                return;
            }
        }
    }

    @Override
    public float s(AnimationTarget animationTarget2) {
        switch (this.kind){
            case 0:{
                return ((View)animationTarget2).getAlpha();
            }
            case 1:{
                return ((View)animationTarget2).getScaleX();
            }
            case 2:{
                return ((View)animationTarget2).getScaleY();
            }
            case 3:{
                return ((View)animationTarget2).getRotation();
            }
            case 4:{
                return ((View)animationTarget2).getRotationX();
            }
            default:{
                return ((View)animationTarget2).getRotationY();
            }
        }
    }
}
