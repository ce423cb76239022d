/*
 * Bundles unrelated one-argument operations into one function object whose fixed case index picks
 * the operation: hex-formatting a byte, clearing or reading SQLite tables into Recipe, Ingredient
 * and IngredientType lists, stepping a prepared statement, extracting a billing price or premium
 * flags, or drawing a random number. Cases given an SQLiteConnection prepare their own statement
 * and close it in a finally block, while cases 10 and 11 only step a statement the caller owns and
 * leave closing it to the caller. The result type differs per case, so a caller must know the
 * index to cast the result.
 */
package unnamed

import com.android.billingclient.api.ProductDetails
import com.pelrolor.nootric.api.model.User
import com.pelrolor.nootric.api.model.recipes.Recipe
import com.pelrolor.nootric.api.model.shoplist.Ingredient
import com.pelrolor.nootric.api.model.shoplist.IngredientType
import com.bumptech.glide.CountryDetector
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import kotlin.random.Random
import androidx.core.util.Pair
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Implements (Any?) -> Any? so it can be passed wherever a one-argument function is expected;
 * caseIndex is a val and no case keeps state, so an instance gives the same kind of result on
 * every call. The fallback adds 65536 to nextInt(2147418112), so its largest value is 2147418111 +
 * 65536 = 2147483647, exactly Int.MAX_VALUE, and the sum never overflows.
 */
class CaseDispatchFunction(
    val caseIndex: Int,
) : (Any?) -> Any? {
    // Always dispatches to case 9.
    constructor(database: RoomDatabase) : this(9)

    /**
     * Each caseIndex fixes one behaviour; indices 4, 5 and those outside 0..17, including negatives, fall to the
     * random branch. The input must have the type the chosen case casts to, or the cast throws
     * before any work is done.
     */
    override fun invoke(input: Any?): Any? =
        when (caseIndex) {
            // Cases 0 to 3 behave identically: the byte becomes two uppercase hex digits,
            // zero-padded, and a negative byte is shown as its unsigned value, e.g. 10 gives "0A"
            // and -1 gives "FF".
            0 -> "%02X".format((input as Byte))
            1 -> "%02X".format((input as Byte))
            2 -> "%02X".format((input as Byte))
            3 -> "%02X".format((input as Byte))
            // Deletes every row of gaming_operation_table and returns null; the statement is
            // closed in finally even when step throws, so a failed delete does not leave it open.
            6 -> {
                val _connection = (input as SQLiteConnection)
                val _stmt = _connection.prepare("DELETE FROM gaming_operation_table")
                try {
                    // The Boolean from step is discarded because a DELETE yields no rows.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                null
            }
            // Same shape as case 6, but empties user_table.
            7 -> {
                val _connection = (input as SQLiteConnection)
                val _stmt = _connection.prepare("DELETE FROM user_table")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                null
            }
            // Returns every recipe as a new Recipe list, highest recipeDatabaseId first; an empty
            // table gives an empty list, not null.
            8 -> {
                val _connection = (input as SQLiteConnection)
                val _stmt =
                    _connection.prepare(
                        "SELECT * from recipe_table order by recipeDatabaseId DESC",
                    )
                try {
                    // Column positions are looked up by name once, before the loop, so the column
                    // order of SELECT * does not matter and a missing column throws before any row
                    // is read; the finally still closes the statement.
                    val _columnIndexOfRecipeDatabaseId =
                        getColumnIndexOrThrow(_stmt, "recipeDatabaseId")
                    val _columnIndexOfId =
                        getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTitle =
                        getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfImgUrl =
                        getColumnIndexOrThrow(_stmt, "imgUrl")
                    val _columnIndexOfDurationMinutes =
                        getColumnIndexOrThrow(_stmt, "durationMinutes")
                    val _columnIndexOfDificulty =
                        getColumnIndexOrThrow(_stmt, "dificulty")
                    val _columnIndexOfPreparation =
                        getColumnIndexOrThrow(_stmt, "preparation")
                    val _columnIndexOfAccessLevelId =
                        getColumnIndexOrThrow(_stmt, "accessLevelId")
                    val _columnIndexOfNumPeople =
                        getColumnIndexOrThrow(_stmt, "numPeople")
                    val _columnIndexOfPromo =
                        getColumnIndexOrThrow(_stmt, "promo")
                    val _columnIndexOfSlug =
                        getColumnIndexOrThrow(_stmt, "slug")
                    val _result = mutableListOf<Recipe>()
                    // Each step moves to the next row and returns false after the last one, ending
                    // the loop.
                    while (_stmt.step()) {
                        val _item: Recipe =
                            Recipe()
                        // Integer columns are read as Long and narrowed with toInt, which keeps
                        // only the low 32 bits, e.g. 4294967297 becomes 1.
                        _item.recipeDatabaseId =
                            _stmt.getLong(_columnIndexOfRecipeDatabaseId).toInt()
                        _item.id =
                            _stmt.getLong(_columnIndexOfId).toInt()
                        // Text columns are tested with isNull first so an SQL NULL becomes a
                        // Kotlin null rather than being read by getText.
                        _item.title =
                            if (_stmt.isNull(_columnIndexOfTitle)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfTitle)
                            }
                        _item.imgUrl =
                            if (_stmt.isNull(_columnIndexOfImgUrl)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfImgUrl)
                            }
                        _item.durationMinutes =
                            _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
                        _item.dificulty =
                            if (_stmt.isNull(_columnIndexOfDificulty)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfDificulty)
                            }
                        _item.preparation =
                            if (_stmt.isNull(_columnIndexOfPreparation)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfPreparation)
                            }
                        _item.accessLevelId =
                            _stmt.getLong(_columnIndexOfAccessLevelId).toInt()
                        // numPeople is read as a double, so fractional values such as 2.5 survive.
                        _item.numPeople =
                            _stmt.getDouble(_columnIndexOfNumPeople)
                        // promo is stored as an integer flag: any nonzero value maps to true, e.g.
                        // 2 gives true and 0 gives false.
                        val _tmp: Int = _stmt.getLong(_columnIndexOfPromo).toInt()
                        _item.promo = _tmp != 0
                        _item.slug =
                            if (_stmt.isNull(_columnIndexOfSlug)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfSlug)
                            }
                        _result.add(_item)
                    }
                    // The try block's value is the list; finally closes the statement after the
                    // list is built and before it is returned.
                    _result
                } finally {
                    _stmt.close()
                }
            }
            9 -> {
                // The cast runs before the throw, so a wrong input type surfaces as a cast failure
                // instead of NotImplementedError.
                input as DatabaseConfiguration
                throw NotImplementedError()
            }
            // Steps a statement the caller already prepared, returning whether a row is now
            // available; the statement is neither reset nor closed here.
            10 -> {
                val stmt =
                    (input as SQLiteStatement)
                val _result: Boolean = stmt.step()
                _result
            }
            11 -> {
                val stmt =
                    (input as SQLiteStatement)
                // Collects column 0 of every remaining row as an Int; rows the caller already
                // stepped past are not revisited, and no rows give an empty list.
                val _result = ArrayList<Int>()
                while (stmt.step()) {
                    val _item: Int
                    _item = stmt.getLong(0).toInt()
                    _result.add(_item)
                }
                _result
            }
            12 -> {
                // Returns every ingredient, ordered by typeId descending; every field except done
                // is nullable text, including typeId and itemQuantity.
                val _connection = (input as SQLiteConnection)
                val _stmt =
                    _connection.prepare(
                        "SELECT * from ingredient_table ORDER BY typeId DESC",
                    )
                try {
                    val _columnIndexOfItemId =
                        getColumnIndexOrThrow(_stmt, "itemId")
                    val _columnIndexOfItemName =
                        getColumnIndexOrThrow(_stmt, "itemName")
                    val _columnIndexOfItemDetails =
                        getColumnIndexOrThrow(_stmt, "itemDetails")
                    val _columnIndexOfTypeId =
                        getColumnIndexOrThrow(_stmt, "typeId")
                    val _columnIndexOfItemQuantity =
                        getColumnIndexOrThrow(_stmt, "itemQuantity")
                    val _columnIndexOfMeasurementUnit =
                        getColumnIndexOrThrow(_stmt, "measurementUnit")
                    val _columnIndexOfMeasurementUnitPlural =
                        getColumnIndexOrThrow(_stmt, "measurementUnitPlural")
                    val _columnIndexOfKMeasurementUnit =
                        getColumnIndexOrThrow(_stmt, "kMeasurementUnit")
                    val _columnIndexOfDone =
                        getColumnIndexOrThrow(_stmt, "done")
                    val _result = mutableListOf<Ingredient>()
                    while (_stmt.step()) {
                        val _item: Ingredient = Ingredient()
                        _item.itemId =
                            if (_stmt.isNull(_columnIndexOfItemId)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfItemId)
                            }
                        _item.itemName =
                            if (_stmt.isNull(_columnIndexOfItemName)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfItemName)
                            }
                        _item.itemDetails =
                            if (_stmt.isNull(_columnIndexOfItemDetails)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfItemDetails)
                            }
                        _item.typeId =
                            if (_stmt.isNull(_columnIndexOfTypeId)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfTypeId)
                            }
                        _item.itemQuantity =
                            if (_stmt.isNull(_columnIndexOfItemQuantity)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfItemQuantity)
                            }
                        _item.measurementUnit =
                            if (_stmt.isNull(_columnIndexOfMeasurementUnit)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfMeasurementUnit)
                            }
                        _item.measurementUnitPlural =
                            if (_stmt.isNull(_columnIndexOfMeasurementUnitPlural)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfMeasurementUnitPlural)
                            }
                        _item.kMeasurementUnit =
                            if (_stmt.isNull(_columnIndexOfKMeasurementUnit)) {
                                null
                            } else {
                                _stmt.getText(_columnIndexOfKMeasurementUnit)
                            }
                        // done is an integer flag where any nonzero value means true, e.g. 1 gives
                        // true and 0 gives false.
                        val _tmp: Int = _stmt.getLong(_columnIndexOfDone).toInt()
                        _item.done = _tmp != 0
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            // Empties ingredient_table and returns null, closing the statement even if the delete
            // throws.
            13 -> {
                val _connection = (input as SQLiteConnection)
                val _stmt =
                    _connection.prepare("DELETE FROM ingredient_table")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                null
            }
            // Reads ingredient_type_table with no ORDER BY, so the list's order is whatever order
            // SQLite yields the rows in.
            14 -> {
                val _connection = (input as SQLiteConnection)
                val _stmt =
                    _connection.prepare("SELECT * from ingredient_type_table")
                try {
                    val _columnIndexOfId =
                        getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfDescription =
                        getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfIcon =
                        getColumnIndexOrThrow(_stmt, "icon")
                    val _result = mutableListOf<IngredientType>()
                    while (_stmt.step()) {
                        // IngredientType is built positionally from id, description and icon in
                        // that order, so reordering the arguments would put values into the wrong
                        // fields.
                        val _item: IngredientType =
                            IngredientType(
                                if (_stmt.isNull(_columnIndexOfId)) {
                                    null
                                } else {
                                    _stmt.getText(_columnIndexOfId)
                                },
                                if (_stmt.isNull(_columnIndexOfDescription)) {
                                    null
                                } else {
                                    _stmt.getText(_columnIndexOfDescription)
                                },
                                if (_stmt.isNull(_columnIndexOfIcon)) {
                                    null
                                } else {
                                    _stmt.getText(_columnIndexOfIcon)
                                },
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            // Returns the formatted price string that the Play Billing pricing phase carries, with
            // no formatting done here.
            15 -> (input as ProductDetails.PricingPhase).formattedPrice
            // Builds a (premium, programCode) pair: a null user gives (false, ""), otherwise
            // premium is true only when is_premium equals "1", e.g. "1" gives true and "0" false.
            16 -> {
                val user = input as User?
                if (user == null) {
                    androidx.core.util.Pair(false, "")
                } else {
                    // A user with no program gives a null second element, unlike the empty string
                    // used when the user itself is null.
                    androidx.core.util.Pair(user.is_premium.equals("1"), user.program?.program_code)
                }
            }
            // Reads the first element of a Pair as Boolean?, such as the premium flag from case
            // 16's pair; a null first element gives null and a non-Boolean one throws
            // ClassCastException.
            17 -> (input as androidx.core.util.Pair<*, *>).first as Boolean?
            // Random int in [65536, 2^31)
            else -> Random.nextInt(2147418112) + 65536
        }
}
