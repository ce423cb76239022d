/*
 * Writes shop-list ingredients to ingredient_table through Room. insertAll and replaceAll share
 * one INSERT OR REPLACE adapter, and update uses an UPDATE matched on itemId. Each runs as a
 * blocking transaction on the caller's thread. Both statements bind the nine columns in the same
 * order through bindIngredient, and the top-level bindText stores a null string as SQL NULL.
 */
package app.deeplink

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.pelrolor.nootric.api.model.shoplist.Ingredient

/**
 * Writes of ingredient_table, the shop list's items and their checks (done); they are read through
 * CaseDispatchFunction(12).
 */
class IngredientDao(
    @JvmField val database: RoomDatabase,
) {
    private val insertAdapterOfIngredient =
        object : EntityInsertAdapter<Ingredient>() {
            // OR REPLACE: when an insert conflicts with a stored row's key or unique column, it
            // replaces that row instead of failing.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `ingredient_table` (`itemId`,`itemName`,`itemDetails`,`typeId`,`itemQuantity`,`measurementUnit`,`measurementUnitPlural`,`kMeasurementUnit`,`done`) VALUES (?,?,?,?,?,?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: Ingredient,
            ) = bindIngredient(statement, entity)
        }

    private val updateAdapterOfIngredient =
        object : EntityDeleteOrUpdateAdapter<Ingredient>() {
            // OR ABORT: when an update conflicts, the statement stops and its changes are undone.
            override fun createQuery(): String =
                "UPDATE OR ABORT `ingredient_table` SET `itemId` = ?,`itemName` = ?,`itemDetails` = ?,`typeId` = ?,`itemQuantity` = ?,`measurementUnit` = ?,`measurementUnitPlural` = ?,`kMeasurementUnit` = ?,`done` = ? WHERE `itemId` = ?"

            override fun bind(
                statement: SQLiteStatement,
                entity: Ingredient,
            ) {
                bindIngredient(statement, entity)
                // The tenth placeholder is the WHERE itemId, after the nine SET values. It is the
                // same itemId, so the row's key stays unchanged.
                bindText(statement, 10, entity.itemId)
            }
        }

    fun insertAll(items: List<Ingredient>) {
        // The arguments false, true make this a write that runs in a transaction and blocks until
        // it is done.
        performBlocking(database, false, true) { _connection -> insertAdapterOfIngredient.insert(_connection, items) }
    }

    /** The stored items are deleted and the given ones inserted in one transaction. */
    fun replaceAll(items: List<Ingredient>) {
        performBlocking(database, false, true) { _connection ->
            val _stmt = _connection.prepare("DELETE FROM ingredient_table")
            try {
                _stmt.step()
            } finally {
                // The statement is closed even when the delete throws.
                _stmt.close()
            }
            insertAdapterOfIngredient.insert(_connection, items)
        }
    }

    fun update(item: Ingredient) {
        performBlocking(database, false, true) { _connection -> updateAdapterOfIngredient.handle(_connection, item) }
    }

    private fun bindIngredient(
        statement: SQLiteStatement,
        entity: Ingredient,
    ) {
        bindText(statement, 1, entity.itemId)
        bindText(statement, 2, entity.itemName)
        bindText(statement, 3, entity.itemDetails)
        bindText(statement, 4, entity.typeId)
        bindText(statement, 5, entity.itemQuantity)
        bindText(statement, 6, entity.measurementUnit)
        bindText(statement, 7, entity.measurementUnitPlural)
        bindText(statement, 8, entity.kMeasurementUnit)
        // SQLite has no boolean type, so done is stored as 1 or 0.
        statement.bindLong(9, if (entity.done) 1L else 0L)
    }
}

internal fun bindText(
    statement: SQLiteStatement,
    index: Int,
    value: String?,
) {
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
}
