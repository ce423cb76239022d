// Stand-in: the read-only list helper of the app's copy of the billing library (an immutable list
// made from the first elements of an array).
package collections;

public final class ReadOnlyList {
    /** The empty list. */
    public static final ListSentinel SENTINEL = new ListSentinel();

    private ReadOnlyList() {
    }

    public static ArrayBackedList ofArray(int length, Object[] array) {
        return new ArrayBackedList(array, length);
    }
}
