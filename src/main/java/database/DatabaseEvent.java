package database;

import enums.EntryList;
import support.Prefs;

public enum DatabaseEvent {
    ON_CONFIGURE,
    ON_CREATE,
    ON_UPGRADE,
    ON_DOWNGRADE,
    ON_OPEN;

    /**
     * Built once from values(), so it lists the constants in declaration order.
     */
    private static final EntryList $ENTRIES = Prefs.entriesOf(values());


    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
