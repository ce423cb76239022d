/*
 * Links a TransitionSet to its children. A listener built with a transition chains two children in
 * sequence: when the transition it watches ends, it starts the held one and then detaches. A
 * listener built with no argument is shared by all children of a set: the first child start
 * triggers the set's animations, and the last child end finishes the set.
 */
package app.transition;

public final class TransitionSetListener extends TransitionListenerAdapter {
    /**
     * Holds the next transition in mode 0 and the owning set in mode 1. For mode 1,
     * TransitionSet.start assigns it after calling the no-arg constructor.
     */
    public Transition transitionSet;

    // 0: starts the held transition when the observed one ends; 1: tracks the children of a set
    public final int mode;

    public TransitionSetListener() {
        mode = 1;
    }

    public TransitionSetListener(Transition transition) {
        mode = 0;
        this.transitionSet = transition;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        switch (mode) {
            case 1: {
                TransitionSet transitionSet = (TransitionSet) this.transitionSet;
                // Later child starts find mStarted already true, so startAnimations runs once per
                // run of the set.
                if (!transitionSet.mStarted) {
                    transitionSet.startAnimations();
                    transitionSet.mStarted = true;
                }
            }
        }
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        switch (mode) {
            case 0: {
                // The next child starts before this listener detaches. Detaching keeps a later run
                // of the ended child from starting the next child again.
                this.transitionSet.start();
                transition.removeListener(this);
                return;
            }
            default: {
                TransitionSet transitionSet = (TransitionSet) this.transitionSet;
                // The set ends only when the count reaches 0. Clearing mStarted first lets a later
                // run start the animations again.
                if (--transitionSet.mPendingTransitions == 0) {
                    transitionSet.mStarted = false;
                    transitionSet.endTransition();
                }
                transition.removeListener(this);
            }
        }
    }
}
