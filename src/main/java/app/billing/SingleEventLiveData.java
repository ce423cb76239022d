package app.billing;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.g0;
import androidx.lifecycle.u_2;

import java.util.concurrent.atomic.AtomicBoolean;

import app.recipes.ui.ListObserver;

import timber.log.Timber;

/**
 * Observable value meant for a single observer. A second registration is still accepted and only
 * logs a warning.
 */
public final class SingleEventLiveData extends e0_2 {
    public final AtomicBoolean pendingDelivery = new AtomicBoolean(false);

    @Override
    public final void e(u_2 owner, final g0 observer) {
        if (c > 0) {
            Timber.w("Multiple observers registered but only one will be notified of changes.");
        }
        super.e(owner, new ListObserver(2, this, observer));
    }

    @Override
    public final void l(Object obj) {
        // The flag is raised before the value is posted, so the wrapping observer can tell that
        // the value is fresh.
        this.pendingDelivery.set(true);
        super.l(obj);
    }
}
