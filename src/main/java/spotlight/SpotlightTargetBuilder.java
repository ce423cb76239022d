package spotlight;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import app.spotlight.SpotlightTarget;
import app.tutorial.TutorialListener;
import shape.SpotlightShape;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): collects one target's
 * anchor point (window coordinates), shape, explanation view and listener.
 */
public final class SpotlightTargetBuilder {
    public final Activity activity;
    public PointF anchor;
    public SpotlightShape shape;
    public View overlay;
    public TutorialListener listener;

    public SpotlightTargetBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Anchors the target on the centre of view as it is laid out in the window now. */
    public void setAnchor(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        anchor = new PointF(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
    }

    public PointF getPoint() {
        return anchor;
    }

    public void setPoint(PointF point) {
        anchor = point;
    }

    public SpotlightTarget build() {
        return new SpotlightTarget(anchor != null ? anchor : new PointF(), shape != null ? shape : new SpotlightShape(0f, 0f, 0f),
                overlay, listener);
    }
}
