package tutorial;

import java.util.Timer;

import actions.DelayedAction;
import app.spotlight.SpotlightTarget;
import app.tutorial.TutorialListener;

/**
 * Listener of the "My Activity" tip that HomeFragment shows over the points pager: while the tip
 * is on screen, timer turns the pager between its first two pages (DelayedAction kind 1).
 */
public final class SpotlightListener implements TutorialListener {
    public final Object fragment;
    public final Timer timer;
    public final Object pager;
    public final int kind;

    public SpotlightListener(Object fragment, Timer timer, Object pager, int kind) {
        this.fragment = fragment;
        this.timer = timer;
        this.pager = pager;
        this.kind = kind;
    }

    @Override
    public void onBegin(SpotlightTarget target) {
        timer.schedule(new DelayedAction(this, 1), 1500L, 1500L);
    }

    @Override
    public void onComplete(SpotlightTarget target) {
        timer.cancel();
    }
}
