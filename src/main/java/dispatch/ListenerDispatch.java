package dispatch;

import com.bumptech.glide.d_2;

import spotlight.SpotlightBuilder;

/**
 * Listener of the tutorial spotlights that d_2.d shows: keeps d_2.a_3 true while one is on
 * screen, so that HomeActivity's back press closes it first.
 */
public final class ListenerDispatch implements SpotlightBuilder.Listener {
    public final int kind;

    public ListenerDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStarted() {
        d_2.a_3 = true;
    }

    @Override
    public void onEnded() {
        d_2.a_3 = false;
    }
}
