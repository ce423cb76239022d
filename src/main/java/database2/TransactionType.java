/*
 * Transaction commands, with a Kotlin EnumEntries list built once from values(). getEntries
 * returns that same cached list in declaration order.
 */
package database2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TransactionType {
    END,
    ROLLBACK,
    BEGIN_EXCLUSIVE,
    BEGIN_IMMEDIATE,
    BEGIN_DEFERRED;

    private static final EnumEntries<TransactionType> entries = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<TransactionType> getEntries() {
        return entries;
    }
}
