/*
 * Holds one mutable Callback reference in field a, with no logic.
 */
package androidx.lifecycle;

import callbacks.Callback;

public final class p0_2 {
    public Callback a;
}
