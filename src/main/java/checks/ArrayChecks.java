package checks;

/**
 * Null check over the first elements of an array, done before the array is copied into a list.
 */
public final class ArrayChecks {
    public static Object[] checkElements(int count, Object... array) {
        for (int i = 0; i < count; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array;
    }
}
