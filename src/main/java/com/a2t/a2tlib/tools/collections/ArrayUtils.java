package com.a2t.a2tlib.tools.collections;

public class ArrayUtils {
    /** Decides whether an item is kept. */
    public interface ListFilter<T> {
        boolean onFilter(T item);
    }
}
