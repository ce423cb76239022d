package shape;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): a circle of the given
 * radius, in pixels.
 */
public final class TutorialRadius extends SpotlightShape {
    public TutorialRadius(float radius) {
        super(2f * radius, 2f * radius, radius);
    }
}
