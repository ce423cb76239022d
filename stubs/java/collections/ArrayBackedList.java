// Stand-in: a read-only list over the first elements of an array, from the app's copy of the
// billing library (ReadOnlyList.ofArray).
package collections;

import java.util.AbstractList;

public final class ArrayBackedList extends AbstractList<Object> {
    private final Object[] array;
    private final int length;

    ArrayBackedList(Object[] array, int length) {
        this.array = array;
        this.length = length;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + length);
        }
        return array[index];
    }

    @Override
    public int size() {
        return length;
    }
}
