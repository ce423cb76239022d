package database2;

import util.Prefs;

import entries.EntryList;

public enum TransactionType {
    END,
    ROLLBACK,
    BEGIN_EXCLUSIVE,
    BEGIN_IMMEDIATE,
    BEGIN_DEFERRED;

    /**
     * Built from values(), so entries keep the declaration order.
     */
    private static final EntryList<TransactionType> entries = Prefs.toEntries(values());
    public static EntryList<TransactionType> getEntries() {
        return entries;
    }
}
