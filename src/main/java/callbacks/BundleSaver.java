/*
 * Produces a Bundle of saved state according to type: type 0 delegates to ComponentHost, and any
 * other type flattens a StateHandle. For a handle, current flow values and the results of nested
 * providers are first written back through handle.set. The regular map's entries then become
 * key-value tuples passed to SharedState.c, which builds the returned Bundle.
 */
package callbacks;

import android.os.Bundle;

import collections.Maps;
import flow.ValueFlowImpl;
import flowmarkers.NullMarkers;
import lang.Tuple;
import registry.StateProvider;
import statehandle.StateHandle;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class BundleSaver implements StateProvider {
    public final int type; // 0: ComponentHost; otherwise StateHandle
    public final Object target;

    public BundleSaver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Bundle saveState() {
        switch (this.type) {
            case 0:
                return ComponentHost.createSavedStateBundle((ComponentHost) this.target);
            default:
                StateHandle handle = (StateHandle) this.target;
                // Store the current value of every flow, turning the null marker back into null
                for (Map.Entry entry : (Set<Map.Entry>) Maps.toMap((LinkedHashMap) handle.mutableFlows).entrySet()) {
                    String key = (String) entry.getKey();
                    ValueFlowImpl value = (ValueFlowImpl) entry.getValue();
                    // The value is read through the atomic field updater. A stored
                    // NullMarkers.NULL stands for a real null.
                    Object current = ValueFlowImpl.STATE_UPDATER.get(value);
                    if (current == NullMarkers.NULL) {
                        current = null;
                    }
                    handle.set(current, key);
                }
                for (Map.Entry entry2 : (Set<Map.Entry>) Maps.toMap((LinkedHashMap) handle.providers).entrySet()) {
                    String key2 = (String) entry2.getKey();
                    // Each provider is asked for its own saved Bundle, which is stored under that
                    // provider's key, so the nesting is kept.
                    handle.set(((StateProvider) entry2.getValue()).saveState(), key2);
                }
                LinkedHashMap linkedHashMap = (LinkedHashMap) handle.regular;
                // An empty map gives a zero-length array and so a result with no entries. The
                // index fills the array in the map's insertion order.
                Tuple[] pairs = linkedHashMap.isEmpty() ? new Tuple[0] : new Tuple[linkedHashMap.size()];
                int index = 0;
                for (Map.Entry entry3 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    pairs[index] = new Tuple((String) entry3.getKey(), entry3.getValue());
                    index++;
                }
                return com.bumptech.glide.SharedState.c(Arrays.copyOf(pairs, pairs.length));
        }
    }
}
