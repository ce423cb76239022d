package app.tutorial;

import app.spotlight.SpotlightTarget;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): told when one target of a
 * spotlight is shown and when the user has dismissed it.
 */
public interface TutorialListener {
    void onBegin(SpotlightTarget target);

    void onComplete(SpotlightTarget target);
}
