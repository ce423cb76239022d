package handlers;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): given to a spotlight's
 * overlay; owner is the SpotlightBuilder that the overlay's clicks drive.
 */
public final class OverlayCallback {
    public final Object owner;
    public final int kind;

    public OverlayCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
