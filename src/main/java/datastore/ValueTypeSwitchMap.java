/*
 * Maps each ValueKind ordinal to a case number from 1 to 9, in the order written below from
 * BOOLEAN to VALUE_NOT_SET, for switches over value kinds. A NoSuchFieldError on one constant is
 * caught and leaves its slot at 0, so the other slots still fill.
 */
package datastore;

import preferences.ValueKind;

public abstract class ValueTypeSwitchMap {
    public static final int[] $SwitchMap$preferences$ValueKind;

    static {
        // Sized by the ValueKind count at run time, so any kind not named below keeps 0 and falls
        // to a switch's default branch.
        int[] cases = new int[ValueKind.values().length];
        try {
            cases[ValueKind.BOOLEAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ValueKind.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ValueKind.DOUBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ValueKind.INTEGER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ValueKind.LONG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ValueKind.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ValueKind.STRING_SET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ValueKind.BYTES.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            cases[ValueKind.VALUE_NOT_SET.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$preferences$ValueKind = cases;
    }
}
