// Stand-in: the empty read-only list of the app's copy of the billing library (ReadOnlyList.SENTINEL).
package collections;

import java.util.AbstractList;

public final class ListSentinel extends AbstractList<Object> {
    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
