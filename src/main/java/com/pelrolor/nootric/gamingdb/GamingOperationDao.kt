/*
 * Inserts gaming operations into gaming_operation_table through Room's low-level API. An insert
 * adapter supplies the SQL and binds each entity's five columns, and insertAll runs it over the
 * whole list.
 */
package com.pelrolor.nootric.gamingdb

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.pelrolor.nootric.api.model.gaming.GamingOperation

/** Writes of gaming_operation_table; CaseDispatchFunction(6) empties it. */
class GamingOperationDao(
    @JvmField val database: RoomDatabase,
) {
    private val insertAdapterOfGamingOperation =
        object : EntityInsertAdapter<GamingOperation>() {
            // id is generated: 0 binds as NULL.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `gaming_operation_table` (`id`,`type`,`subtype`,`points`,`operation`) VALUES (nullif(?, 0),?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: GamingOperation,
            ) {
                // This value feeds nullif(?, 0), so an id of 0 becomes NULL and SQLite assigns the
                // row id. A non-zero id replaces any row with the same key, because of INSERT OR
                // REPLACE.
                statement.bindLong(1, entity.id.toLong())
                // Nullable text columns need an explicit bindNull, because bindText takes a
                // non-null String.
                if (entity.type == null) statement.bindNull(2) else statement.bindText(2, entity.type)
                if (entity.subtype == null) statement.bindNull(3) else statement.bindText(3, entity.subtype)
                statement.bindLong(4, entity.points.toLong())
                if (entity.operation == null) statement.bindNull(5) else statement.bindText(5, entity.operation)
            }
        }

    fun insertAll(operations: List<GamingOperation>) {
        // The read-only flag is false and the transaction flag is true. The whole list is
        // therefore written in one transaction, and a failure part-way leaves none of it stored.
        performBlocking(database, false, true) { _connection -> insertAdapterOfGamingOperation.insert(_connection, operations) }
    }
}
