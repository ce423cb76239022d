/*
 * Reacts to lifecycle events in one of three ways, picked by type. Type 0 cancels pending input on
 * stop. Type 1 forwards every event to ComponentHost. Any other type turns a SavedStateRestarter
 * on between start and stop.
 */
package callbacks;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.savedstate.SavedStateRestarter;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    public final int type; // 0, 1: ComponentHost; otherwise SavedStateRestarter
    public final Object target;

    public LifecycleObserverAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.type) {
            case 0:
                Activity it = (ComponentHost) this.target;
                // Only ON_STOP acts here. peekDecorView returns null rather than creating a decor
                // view, so a window without one is skipped.
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = it.getWindow();
                    if (window != null) {
                        View view = window.peekDecorView();
                        if (view != null) {
                            view.cancelPendingInputEvents();
                        }
                    }
                }
                break;
            case 1:
                ComponentHost.handleLifecycleEvent((ComponentHost) this.target, source, event);
                break;
            default:
                SavedStateRestarter savedState = (SavedStateRestarter) this.target;
                // enabled stays true from ON_START to ON_STOP; every other event leaves it
                // unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    savedState.enabled = true;
                    break;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    savedState.enabled = false;
                    break;
                }
                break;
        }
    }
}
