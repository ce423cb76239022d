package spotlight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.callbacks.IndexedClickListener;
import app.spotlight.SpotlightTarget;
import handlers.OverlayCallback;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): the view laid over the
 * window. It dims everything with the mask colour except the current target's shape, grown by
 * animator's value (0 to 1), and holds the target's explanation view.
 */
public final class SpotlightOverlay extends FrameLayout {
    public final int maskColor;
    /** Holds the spotlight that drives this overlay. */
    public final OverlayCallback callback;
    public ValueAnimator animator;
    /** The spotlight whose target is on screen; null before the first target. */
    public SpotlightBuilder config;
    public SpotlightTarget target;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpotlightOverlay(Context context, int maskColorRes, OverlayCallback callback) {
        super(context);
        this.maskColor = ContextCompat.getColor(context, maskColorRes);
        this.callback = callback;
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (((SpotlightBuilder) callback.owner).closeOnTouchOutside) {
            setOnClickListener(new IndexedClickListener(2, this, callback));
        }
    }

    /**
     * The spotlights share one overlay on screen (SpotlightBuilder.overlayRef): one that an earlier
     * tip left there goes when this one comes, so that it does not stay over the window, empty.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = parent == null ? -1 : parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) != this && parent.getChildAt(i) instanceof SpotlightOverlay) parent.removeViewAt(i);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColor);
        if (target != null && animator != null) {
            target.shape.draw(canvas, target.anchor, (float) animator.getAnimatedValue(), holePaint);
        }
    }
}
