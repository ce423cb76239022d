/*
 * Holds the saved-state setup for an owner and attaches it to the owner's lifecycle once, while
 * the owner is still in the INITIALIZED state.
 */
package app.savedstate;

import app.action.Action;
import app.filesection.AppHelpers;
import app.owner.SavedStateOwner;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import callbacks.LifecycleObserverAdapter;

import java.util.LinkedHashMap;

public final class SavedStateRestarter
{
    public final SavedStateOwner owner;
    public final Action attachCallback;
    public final AppHelpers pending = new AppHelpers(23);
    public final LinkedHashMap components = new LinkedHashMap();
    public boolean enabled = true;
    public boolean restored;
    public Bundle savedState;
    public boolean attached;

    public SavedStateRestarter(SavedStateOwner owner, Action attachCallback)
    {
        this.owner = owner;
        this.attachCallback = attachCallback;
    }

    /**
     * Both checks run before anything else, so a late or repeated call throws without running
     * attachCallback again. On success, the callback runs first, then a LifecycleObserverAdapter
     * of kind 2 is added and attached is set.
     */
    public final void attach()
    {
        LifecycleOwner lifecycleOwner = this.owner;
        if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        else if (this.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        else {
            this.attachCallback.invoke();
            LifecycleObserverAdapter observer = new LifecycleObserverAdapter(this, 2);
            lifecycleOwner.getLifecycle().addObserver(observer);
            this.attached = true;
        }
    }
}
