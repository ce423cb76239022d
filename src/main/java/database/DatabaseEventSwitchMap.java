/*
 * Maps each DatabaseEvent ordinal to a fixed case number from 1 to 5, so switches can use stable
 * numbers. Each store is guarded by a NoSuchFieldError catch, which leaves that slot at 0 if the
 * constant is absent at run time.
 */
package database;

public abstract class DatabaseEventSwitchMap {
    public static final int[] $SwitchMap$database$DatabaseEvent;

    static {
        int[] cases = new int[DatabaseEvent.values().length];
        try {
            cases[DatabaseEvent.ON_CONFIGURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DatabaseEvent.ON_CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DatabaseEvent.ON_UPGRADE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DatabaseEvent.ON_DOWNGRADE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DatabaseEvent.ON_OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$database$DatabaseEvent = cases;
    }
}
