/*
 * Writes Recipe rows into recipe_table and removes them by their id column. insert binds each
 * Recipe field through the adapter's INSERT OR REPLACE, so a row whose recipeDatabaseId already
 * exists is overwritten instead of failing. deleteById prepares its own DELETE statement. Both run
 * through performBlocking on a writable connection inside a transaction.
 */
package recipedb

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.pelrolor.nootric.api.model.recipes.Recipe

/** Writes of recipe_table, the bookmarked recipes; they are read through CaseDispatchFunction(8). */
class RecipeDao(
    @JvmField val database: RoomDatabase,
) {
    private val insertAdapterOfRecipe =
        object : EntityInsertAdapter<Recipe>() {
            // recipeDatabaseId is generated: 0 binds as NULL.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `recipe_table` (`recipeDatabaseId`,`id`,`title`,`imgUrl`,`durationMinutes`,`dificulty`,`preparation`,`accessLevelId`,`numPeople`,`promo`,`slug`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: Recipe,
            ) {
                // Indexes 1 to 11 follow the column order in createQuery; a shifted index would
                // store a value in the wrong column.
                statement.bindLong(1, entity.recipeDatabaseId.toLong())
                statement.bindLong(2, entity.id.toLong())
                bindText(statement, 3, entity.title)
                bindText(statement, 4, entity.imgUrl)
                statement.bindLong(5, entity.durationMinutes.toLong())
                bindText(statement, 6, entity.dificulty)
                bindText(statement, 7, entity.preparation)
                statement.bindLong(8, entity.accessLevelId.toLong())
                statement.bindDouble(9, entity.numPeople)
                // SQLite has no boolean type, so promo is stored as 1 or 0.
                statement.bindLong(10, if (entity.promo) 1L else 0L)
                bindText(statement, 11, entity.slug)
            }
        }

    fun insert(recipe: Recipe) {
        performBlocking(database, false, true) { _connection -> insertAdapterOfRecipe.insert(_connection, recipe) }
    }

    fun deleteById(id: Int) {
        performBlocking(database, false, true) { _connection ->
            val _stmt = _connection.prepare("DELETE FROM recipe_table WHERE id = ?")
            try {
                _stmt.bindLong(1, id.toLong())
                // Every row whose id matches is removed; an id with no row changes nothing.
                _stmt.step()
            } finally {
                // Closed in finally so the prepared statement is released even when step throws.
                _stmt.close()
            }
        }
    }

    private fun bindText(
        statement: SQLiteStatement,
        index: Int,
        value: String?,
    ) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }
}
