/*
 * Starts a delayed transition on a view group. It records the group, pauses any transitions
 * already running on it, captures the group's current values with a clone of the given or default
 * transition, and then registers one listener for both pre-draw and attach-state events. The
 * shared state is static: a default transition, a list of groups that have a pending change, and a
 * per-thread, weakly held map of running transitions.
 */
package app.transition;

import android.view.ViewGroup;

import androidx.transition.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TransitionManager {
    /**
     * Built with mPlayTogether false, so its three children run one after another: a
     * VisibilityTransition with argument 2, a bounds change, then a VisibilityTransition with
     * argument 1.
     */
    public static final AutoTransition defaultTransition;
    /**
     * Groups that already have a pending change. A listed group is skipped, so each group has at
     * most one pending change at a time.
     */
    public static final ArrayList sceneChangeViews;
    public static final ThreadLocal runningTransitions;

    static {
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.mPlayTogether = false;
        autoTransition.addTransition(new VisibilityTransition(2));
        autoTransition.addTransition(new ChangeBoundsTransition());
        autoTransition.addTransition(new VisibilityTransition(1));
        defaultTransition = autoTransition;
        runningTransitions = new ThreadLocal();
        sceneChangeViews = new ArrayList();
    }

    public static void beginDelayedTransition(ViewGroup viewGroup, Transition transition) {
        // Groups already listed are ignored, and groups not yet laid out get no transition and are
        // not recorded.
        if (!sceneChangeViews.contains(viewGroup)) {
            int i = 0;
            if (viewGroup.isLaidOut()) {
                sceneChangeViews.add(viewGroup);
                if (transition == null) {
                    transition = defaultTransition;
                }
                // Cloning keeps this run's captured values and listeners off the caller's
                // transition and off the shared default.
                Transition clone = transition.clone();
                ArrayList arrayList = (ArrayList) getRunningTransitions().get(viewGroup);
                // Every transition already running on this group is paused before the new values
                // are captured.
                if (arrayList != null && arrayList.size() > 0) {
                    int size = arrayList.size();
                    while (i < size) {
                        ((Transition) arrayList.get(i)).pause(viewGroup);
                        i++;
                    }
                }
                // Values are captured from the group as it is now, before the caller changes it.
                clone.captureValues(viewGroup, true);
                int sceneTagId = R.id.transition_current_scene;
                // A non-null value under the scene tag throws ClassCastException before any
                // listener is registered. Otherwise the tag is set to null.
                if (viewGroup.getTag(sceneTagId) != null) {
                    throw new ClassCastException();
                }
                viewGroup.setTag(sceneTagId, null);
                TransitionSceneListener transitionSceneListener = new TransitionSceneListener();
                transitionSceneListener.transition = clone;
                transitionSceneListener.target = viewGroup;
                // The same listener object handles both the attach-state and the pre-draw
                // callbacks, so it holds the cloned transition and the target group.
                viewGroup.addOnAttachStateChangeListener(transitionSceneListener);
                viewGroup.getViewTreeObserver().addOnPreDrawListener(transitionSceneListener);
            }
        }
    }

    /**
     * Returns this thread's map, creating it if needed. The weak reference lets an unused map be
     * collected, and a new empty map is then created and stored on the next call.
     */
    public static collection.ArrayMap getRunningTransitions() {
        collection.ArrayMap arrayMap;
        ThreadLocal threadLocal = runningTransitions;
        WeakReference weakReference = (WeakReference) threadLocal.get();
        if (weakReference != null && (arrayMap = (collection.ArrayMap) weakReference.get()) != null) {
            return arrayMap;
        }
        collection.ArrayMap arrayMap2 = new collection.ArrayMap(0);
        threadLocal.set(new WeakReference(arrayMap2));
        return arrayMap2;
    }
}
