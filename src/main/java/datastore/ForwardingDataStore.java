/*
 * Forwards to a delegate value store. Reads pass straight through, while each update's transform
 * is wrapped in a DataStoreTransformer before it reaches the delegate.
 */
package datastore;

import coroutines.CoroutineContinuation;
import flow.ValueStream;
import functions.SuspendFunction;
import storage.ValueStore;

public final class ForwardingDataStore implements ValueStore {
    public final ValueStore delegate;

    public ForwardingDataStore(ValueStore delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ValueStream getData() {
        return this.delegate.getData();
    }

    @Override
    public final Object updateData(SuspendFunction suspendFunction, CoroutineContinuation coroutineContinuation) {
        // The wrapper is given the caller's function, null and 0. The delegate's return value is
        // passed back unchanged.
        return this.delegate.updateData(new DataStoreTransformer(suspendFunction, null, 0), coroutineContinuation);
    }
}
