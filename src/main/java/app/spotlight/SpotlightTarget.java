package app.spotlight;

import android.graphics.PointF;
import android.view.View;

import app.tutorial.TutorialListener;
import shape.SpotlightShape;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): one step of a spotlight, a
 * hole of the given shape centred on anchor (window coordinates) with its explanation view drawn
 * over the mask. Made by SpotlightTargetBuilder.build().
 */
public final class SpotlightTarget {
    public final PointF anchor;
    public final SpotlightShape shape;
    public final View overlay;
    public final TutorialListener listener;

    public SpotlightTarget(PointF anchor, SpotlightShape shape, View overlay, TutorialListener listener) {
        this.anchor = anchor;
        this.shape = shape;
        this.overlay = overlay;
        this.listener = listener;
    }
}
