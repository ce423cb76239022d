/*
 * A MediatorLiveData that warns when a second observer registers, wraps each observer in a
 * ListObserver, and raises a pending-delivery flag on every new value.
 */
package app.billing;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import app.recipes.ui.ListObserver;

import timber.log.Timber;

public final class SingleEventLiveData extends MediatorLiveData {
    public final AtomicBoolean pendingDelivery = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, final Observer observer) {
        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new ListObserver(2, this, observer));
    }

    @Override
    public final void setValue(Object obj) {
        // The flag is raised before super.setValue because that call dispatches to active
        // observers synchronously, so they already see it set.
        this.pendingDelivery.set(true);
        super.setValue(obj);
    }
}
