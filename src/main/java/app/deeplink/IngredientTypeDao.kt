/*
 * Stores ingredient types in one blocking write transaction. It binds id, description and icon in
 * column order, and the shared bindText stores a null value as SQL NULL.
 */
package app.deeplink

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.pelrolor.nootric.api.model.shoplist.IngredientType

/** Writes of ingredient_type_table; it is read through CaseDispatchFunction(14). */
class IngredientTypeDao(
    @JvmField val database: RoomDatabase,
) {
    private val insertAdapterOfIngredientType =
        object : EntityInsertAdapter<IngredientType>() {
            // A type that conflicts with a stored row's key replaces that row, so loading the same
            // types again overwrites them instead of failing.
            override fun createQuery(): String = "INSERT OR REPLACE INTO `ingredient_type_table` (`id`,`description`,`icon`) VALUES (?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: IngredientType,
            ) {
                bindText(statement, 1, entity.id)
                bindText(statement, 2, entity.description)
                bindText(statement, 3, entity.icon)
            }
        }

    fun insertAll(types: List<IngredientType>) {
        performBlocking(database, false, true) { _connection -> insertAdapterOfIngredientType.insert(_connection, types) }
    }
}
