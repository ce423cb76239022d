/*
 * A transition made of child transitions, which run together or one after another depending on
 * mPlayTogether. Settings applied to the set (duration, interpolator, propagation, epicenter,
 * ordering) are pushed to each child, and except for duration they are also recorded as bits in
 * mChangeFlags, so that children added later get them too. Capture, pause, resume, cancel and
 * target changes are forwarded to every child. start() wires TransitionSetListeners: one is shared
 * by all children and counts down mPendingTransitions to end the set, and in sequential mode there
 * is one more per adjacent pair to start the next child.
 */
package app.transition;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class TransitionSet extends Transition {
    /**
     * Bit 1 marks an interpolator, 2 ordering, 4 propagation and 8 an epicenter callback. Duration
     * has no bit, because a value of 0 or more marks it as set.
     */
    public int mChangeFlags;
    /**
     * Counts children not yet ended. It is set in start() and decremented by the shared listener,
     * and the set ends when it reaches 0.
     */
    public int mPendingTransitions;
    /**
     * True by default. When false, children run in list order, each one starting when the one
     * before it ends.
     */
    public boolean mPlayTogether;
    /**
     * Set when the first child starts and cleared when the last one ends, so startAnimations runs
     * once per run.
     */
    public boolean mStarted;
    public ArrayList mTransitions;

    public TransitionSet() {
        this.mTransitions = new ArrayList();
        this.mPlayTogether = true;
        this.mStarted = false;
        this.mChangeFlags = 0;
    }

    @Override
    public final void start() {
        // An empty set still starts and ends at once, so its own listeners see a complete run.
        if (this.mTransitions.isEmpty()) {
            startAnimations();
            endTransition();
            return;
        }
        // One listener instance is shared by every child, and it keeps the pending count and the
        // started flag in step with them.
        TransitionSetListener transitionSetListener = new TransitionSetListener();
        transitionSetListener.transitionSet = this;
        Iterator it = this.mTransitions.iterator();
        while (it.hasNext()) {
            ((Transition) it.next()).addStartListener(transitionSetListener);
        }
        // The counter is set before any child starts, so a child that ends immediately cannot
        // drive it below 0.
        this.mPendingTransitions = this.mTransitions.size();
        if (this.mPlayTogether) {
            Iterator it2 = this.mTransitions.iterator();
            while (it2.hasNext()) {
                ((Transition) it2.next()).start();
            }
            return;
        }
        // Sequential: each transition starts the next one when it ends
        for (int i = 1; i < this.mTransitions.size(); i++) {
            // With children A, B and C, A gets a listener that starts B, and B gets one that
            // starts C. Only A is started here, and the pending count goes 3, 2, 1, 0 as A, B and
            // C end.
            Transition transition = (Transition) this.mTransitions.get(i - 1);
            Transition transition2 = (Transition) this.mTransitions.get(i);
            transition.addStartListener(new TransitionSetListener(transition2));
        }
        Transition transition3 = (Transition) this.mTransitions.get(0);
        if (transition3 != null) {
            transition3.start();
        }
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
        // A negative duration is stored on the set but not pushed to the children, which keep
        // their own.
        if (duration < 0 || this.mTransitions == null) {
            return;
        }
        for (int i = 0; i < this.mTransitions.size(); i++) {
            ((Transition) this.mTransitions.get(i)).setDuration(duration);
        }
    }

    @Override
    public final void setEpicenterCallback(tracking.InstallTracker installTracker) {
        this.epicenterCallback = installTracker;
        // The bit is set before forwarding, so children added later also get this callback.
        this.mChangeFlags |= 8;
        int size = this.mTransitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.mTransitions.get(i)).setEpicenterCallback(installTracker);
        }
    }

    @Override
    public final void setInterpolator(TimeInterpolator timeInterpolator) {
        // The bit and the stored interpolator let addTransition give the same interpolator to
        // children added later.
        this.mChangeFlags |= 1;
        ArrayList arrayList = this.mTransitions;
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                ((Transition) this.mTransitions.get(i)).setInterpolator(timeInterpolator);
            }
        }
        this.interpolator = timeInterpolator;
    }

    @Override
    public final void setPropagation(spotlight.SpotlightDelegate spotlightDelegate) {
        super.setPropagation(spotlightDelegate);
        this.mChangeFlags |= 4;
        if (this.mTransitions != null) {
            for (int i = 0; i < this.mTransitions.size(); i++) {
                ((Transition) this.mTransitions.get(i)).setPropagation(spotlightDelegate);
            }
        }
    }

    @Override
    public final void markOrdering() {
        this.mChangeFlags |= 2;
        int size = this.mTransitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.mTransitions.get(i)).markOrdering();
        }
    }

    @Override
    public final void setStartDelay(long startDelay) {
        // The delay is kept only on the set. createAnimators passes it to the children.
        this.startDelay = startDelay;
    }

    @Override
    public final String toStringIndented(String indent) {
        String stringIndented = super.toStringIndented(indent);
        // Each child's text goes on its own line, indented two more spaces, so nested sets indent
        // one level deeper per level.
        for (int i = 0; i < this.mTransitions.size(); i++) {
            stringIndented = unnamed.AppUtils.startBuilder(stringIndented, "\n").append(((Transition) this.mTransitions.get(i)).toStringIndented(indent + "  ")).toString();
        }
        return stringIndented;
    }

    /**
     * A new child receives every setting already applied to the set. For example, after
     * setDuration(300) and setInterpolator(x), an added child gets duration 300 and interpolator
     * x.
     */
    public final void addTransition(Transition transition) {
        this.mTransitions.add(transition);
        transition.parent = this;
        long duration = this.duration;
        if (duration >= 0) {
            transition.setDuration(duration);
        }
        if ((this.mChangeFlags & 1) != 0) {
            transition.setInterpolator(this.interpolator);
        }
        if ((this.mChangeFlags & 2) != 0) {
            transition.markOrdering();
        }
        if ((this.mChangeFlags & 4) != 0) {
            transition.setPropagation(this.propagation);
        }
        if ((this.mChangeFlags & 8) != 0) {
            transition.setEpicenterCallback(this.epicenterCallback);
        }
    }

    @Override
    public final void addTarget(View view) {
        for (int i = 0; i < this.mTransitions.size(); i++) {
            ((Transition) this.mTransitions.get(i)).addTarget(view);
        }
        this.targets.add(view);
    }

    @Override
    public final void cancel() {
        super.cancel();
        int size = this.mTransitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.mTransitions.get(i)).cancel();
        }
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        // Only a view that is a valid target of both the set and the child is captured. Each child
        // that captures it is recorded in targetedTransitions, so the view is later matched to
        // those children only.
        View view = transitionValues.view;
        if (isValidTarget(view)) {
            ArrayList arrayList = this.mTransitions;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Transition transition = (Transition) arrayList.get(i);
                if (transition.isValidTarget(view)) {
                    transition.captureStartValues(transitionValues);
                    transitionValues.targetedTransitions.add(transition);
                }
            }
        }
    }

    @Override
    public final void capturePropagatedValues(TransitionValues transitionValues) {
        // Propagated values go to every child with no target check, unlike start and end capture.
        int size = this.mTransitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.mTransitions.get(i)).capturePropagatedValues(transitionValues);
        }
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (isValidTarget(view)) {
            ArrayList arrayList = this.mTransitions;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Transition transition = (Transition) arrayList.get(i);
                if (transition.isValidTarget(view)) {
                    transition.captureEndValues(transitionValues);
                    transitionValues.targetedTransitions.add(transition);
                }
            }
        }
    }

    @Override
    public final Transition clone() {
        // A deep clone: children are cloned and reparented to the copy, so running or changing the
        // copy never touches the original's children.
        TransitionSet transitionSet = (TransitionSet) super.clone();
        transitionSet.mTransitions = new ArrayList();
        int size = this.mTransitions.size();
        for (int i = 0; i < size; i++) {
            Transition clone = ((Transition) this.mTransitions.get(i)).clone();
            transitionSet.mTransitions.add(clone);
            clone.parent = transitionSet;
        }
        return transitionSet;
    }

    @Override
    public final void createAnimators(ViewGroup viewGroup, snackbar.ActiveSnackbarTracker activeSnackbarTracker, snackbar.ActiveSnackbarTracker activeSnackbarTracker2, ArrayList arrayList, ArrayList arrayList2) {
        // The set's delay is added to the children's own. In together mode it goes to every child,
        // and in sequential mode only to the first, because later children start when the one
        // before them ends. Example: with a set delay of 100, a child with delay 50 gets 150, and
        // a child with delay 0 gets 100.
        long delay = this.startDelay;
        int size = this.mTransitions.size();
        for (int i = 0; i < size; i++) {
            Transition transition = (Transition) this.mTransitions.get(i);
            if (delay > 0 && (this.mPlayTogether || i == 0)) {
                long childDelay = transition.startDelay;
                if (childDelay > 0) {
                    transition.setStartDelay(childDelay + delay);
                } else {
                    transition.setStartDelay(delay);
                }
            }
            transition.createAnimators(viewGroup, activeSnackbarTracker, activeSnackbarTracker2, arrayList, arrayList2);
        }
    }

    @Override
    public final void pause(View view) {
        super.pause(view);
        int size = this.mTransitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.mTransitions.get(i)).pause(view);
        }
    }

    @Override
    public final Transition addListener(TransitionListener transitionListener) {
        // Returns the set so calls can be chained. The listener is added to the set only, not to
        // its children.
        super.addListener(transitionListener);
        return this;
    }

    @Override
    public final void removeTarget(View view) {
        // Mirrors addTarget: the view is removed from every child and from the set's own targets.
        for (int i = 0; i < this.mTransitions.size(); i++) {
            ((Transition) this.mTransitions.get(i)).removeTarget(view);
        }
        this.targets.remove(view);
    }

    @Override
    public final void resume(View view) {
        // The set resumes first, then each child, in list order.
        super.resume(view);
        int size = this.mTransitions.size();
        for (int i = 0; i < size; i++) {
            ((Transition) this.mTransitions.get(i)).resume(view);
        }
    }
}
