/*
 * Supplies Room's open-time hooks for four separate databases from one class. Each constructor
 * takes one generated database implementation and fixes databaseIndex, the schema version and the
 * identity hashes, and every hook then switches on that index to act on the matching set of
 * tables. Room drives the calls: createAllTables builds the tables and records the identity hash
 * in room_master_table, dropAllTables removes the entity tables, the pre- and post-migrate hooks
 * wrap a migration, onOpen starts the database's invalidation tracker, and onValidateSchema
 * compares the expected layout with what the file actually holds. Any index other than 0, 1 or 2
 * falls into the shop list branch.
 */
package app.db.schema;

import com.pelrolor.nootric.gamingdb.GamingOperationDatabase_Impl;
import com.pelrolor.nootric.recipesdb.RecipeDatabase_Impl;
import com.pelrolor.nootric.shoplistdb.ShopListDatabase_Impl;
import com.pelrolor.nootric.userdb.UserDatabase_Impl;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegate.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds no mutable state: the two final fields set by whichever constructor ran decide every
 * branch for the object's whole lifetime.
 */
public final class RoomSchemaDelegate extends RoomOpenDelegate {
    // 0 = gaming, 1 = user, 2 = recipe, 3 = shop list database
    public final int databaseIndex;
    /**
     * Typed as RoomDatabase but holds whichever of the four database implementations the
     * constructor received. onOpen casts it back by databaseIndex, so the index and the instance
     * must always come from the same constructor.
     */
    public final RoomDatabase database;

    /**
     * Gaming database, index 0, schema version 1; the first hash is the same string that branch 0
     * of createAllTables writes into room_master_table, and Room compares the stored value with it
     * when the file is opened.
     */
    public RoomSchemaDelegate(GamingOperationDatabase_Impl gamingOperationDatabase_Impl) {
        // Arguments are the schema version, the identity hash and the legacy identity hash; if the
        // table layout changes, the DDL, the validation below, these hashes and the version have
        // to change together.
        super(1, "28203328aff51f64f7cbe7287da2e315", "9e90110b776a041d0001b31d9e95dbd0");
        this.databaseIndex = 0;
        this.database = gamingOperationDatabase_Impl;
    }

    /**
     * Recipe database, schema version 3; its index is 2 even though it is the second constructor,
     * so the index order does not follow the constructor order.
     */
    public RoomSchemaDelegate(RecipeDatabase_Impl recipeDatabase_Impl) {
        super(3, "ddfb8341c8cc0611e87021a37362ffd6", "5e49244bf92d83f686b81490c7c9a2c9");
        this.databaseIndex = 2;
        this.database = recipeDatabase_Impl;
    }

    /**
     * User database, index 1, schema version 9; its first hash must match the value written in
     * branch 1 of createAllTables.
     */
    public RoomSchemaDelegate(UserDatabase_Impl userDatabase_Impl) {
        super(9, "eda5920c494047246000afee3a9981dd", "f46badf223d6651ec1b673e48b1201ba");
        this.databaseIndex = 1;
        this.database = userDatabase_Impl;
    }

    /**
     * Shop list database, index 3, reached through the default branch of every switch; it shares
     * version 3 with the recipe database, but each file tracks its version independently.
     */
    public RoomSchemaDelegate(ShopListDatabase_Impl shopListDatabase_Impl) {
        super(3, "81705c3cca6e20852ce32e2f5acb157d", "be1251ec2837ad3777b625ad446eed0e");
        this.databaseIndex = 3;
        this.database = shopListDatabase_Impl;
    }

    /**
     * Per-database migration hooks; every body is empty, so onPreMigrate and onPostMigrate leave
     * the connection untouched, and any statement added here runs on the connection Room passes in
     * for that migration.
     */
    private final void preMigrateGaming(SQLiteConnection supportSQLiteDatabase) {
    }

    private final void preMigrateUser(SQLiteConnection supportSQLiteDatabase) {
    }

    private final void preMigrateRecipe(SQLiteConnection supportSQLiteDatabase) {
    }

    private final void preMigrateShopList(SQLiteConnection supportSQLiteDatabase) {
    }

    private final void postMigrateShopList(SQLiteConnection supportSQLiteDatabase) {
    }

    private final void postMigrateGaming(SQLiteConnection supportSQLiteDatabase) {
    }

    private final void postMigrateUser(SQLiteConnection supportSQLiteDatabase) {
    }

    private final void postMigrateRecipe(SQLiteConnection supportSQLiteDatabase) {
    }

    @Override // RoomOpenDelegate
    public void createAllTables(SQLiteConnection _db) {
        // Each branch creates only its own database's tables; IF NOT EXISTS keeps a repeated call
        // from failing on tables that already exist.
        switch (this.databaseIndex) {
            case 0:
                // AUTOINCREMENT on id makes SQLite hand out ids that are never reused after a row
                // is deleted; points is the only NOT NULL column besides the key.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `gaming_operation_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `subtype` TEXT, `points` INTEGER NOT NULL, `operation` TEXT)");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed key 42 keeps exactly one row in
                // room_master_table, overwriting any older hash instead of adding a second row.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '28203328aff51f64f7cbe7287da2e315')");
                return;
            case 1:
                // user_id is a nullable INTEGER declared as the table-level primary key, which is
                // why its Column in onValidateSchema has notNull false with primary key position
                // 1.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `user_table` (`user_id` INTEGER, `password` TEXT, `email` TEXT, `registered_date` INTEGER, `profile_image` TEXT, `first_name` TEXT, `last_name` TEXT, `gender` TEXT, `dob` INTEGER, `contact_no` TEXT, `user_type` TEXT, `firebase_id` TEXT, `physical_activity` TEXT, `objective` TEXT, `weight` TEXT, `height` TEXT, `age` TEXT, `is_premium` TEXT, `has_chat` INTEGER, `unit_system` TEXT, `is_email_verified` TEXT, `is_email_consented` TEXT, `email_marketing_consented` TEXT, `is_eu_user` INTEGER, `has_study` INTEGER, `guest` INTEGER, `test_ab` TEXT, `status` TEXT, `mode` TEXT, `diet_plan_id` INTEGER, `diet_plan_name` TEXT, `payment_plan_sku` TEXT, `group_id` INTEGER, `group_name` TEXT, `group_data_exchange` INTEGER, `conditions_accepted` INTEGER, `user_country` TEXT, `app_country` TEXT, `timezone` TEXT, `language` TEXT, `user_level` TEXT, `currency` TEXT, `source` TEXT, `reference_weight` TEXT, `reference_date` INTEGER, `reference_imc` TEXT, `current_date` INTEGER, `current_imc` TEXT, `group_insurance_num` TEXT, `group_postal_code` TEXT, `group_referral_name` TEXT, `group_partner_id` TEXT, `group_identity_card` TEXT, `program_id` INTEGER, `program_name` TEXT, `program_code` TEXT, `picture` TEXT, `week_number` INTEGER, PRIMARY KEY(`user_id`))");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eda5920c494047246000afee3a9981dd')");
                return;
            case 2:
                // recipeDatabaseId is the generated key, while id is a separate NOT NULL integer
                // that is not part of the key, so two rows can carry the same id.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `recipe_table` (`recipeDatabaseId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `imgUrl` TEXT, `durationMinutes` INTEGER NOT NULL, `dificulty` TEXT, `preparation` TEXT, `accessLevelId` INTEGER NOT NULL, `numPeople` REAL NOT NULL, `promo` INTEGER NOT NULL, `slug` TEXT)");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ddfb8341c8cc0611e87021a37362ffd6')");
                return;
            default:
                // The shop list database is the only one with two tables; both use TEXT primary
                // keys, so rows are keyed by strings supplied on insert rather than by generated
                // numbers.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `ingredient_table` (`itemId` TEXT NOT NULL, `itemName` TEXT, `itemDetails` TEXT, `typeId` TEXT, `itemQuantity` TEXT, `measurementUnit` TEXT, `measurementUnitPlural` TEXT, `kMeasurementUnit` TEXT, `done` INTEGER NOT NULL, PRIMARY KEY(`itemId`))");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `ingredient_type_table` (`id` TEXT NOT NULL, `description` TEXT, `icon` TEXT, PRIMARY KEY(`id`))");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must be the same string as the first hash passed by the
                // shop list constructor.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81705c3cca6e20852ce32e2f5acb157d')");
                return;
        }
    }

    @Override // RoomOpenDelegate
    public void dropAllTables(SQLiteConnection _db) {
        // Drops only the entity tables; room_master_table survives, and a later createAllTables
        // overwrites its single row through INSERT OR REPLACE.
        switch (this.databaseIndex) {
            case 0:
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `gaming_operation_table`");
                return;
            case 1:
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `user_table`");
                return;
            case 2:
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `recipe_table`");
                return;
            default:
                // Both shop list tables are dropped so that a following createAllTables starts
                // from an empty file for this database.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `ingredient_table`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `ingredient_type_table`");
                return;
        }
    }

    @Override // RoomOpenDelegate
    public void onPreMigrate(SQLiteConnection _db) {
        // Routes to the hook for this database; since every hook is empty, the choice of branch
        // currently has no effect on the connection.
        switch (this.databaseIndex) {
            case 0:
                this.preMigrateGaming(_db);
                return;
            case 1:
                this.preMigrateUser(_db);
                return;
            case 2:
                this.preMigrateRecipe(_db);
                return;
            default:
                this.preMigrateShopList(_db);
                return;
        }
    }

    @Override // RoomOpenDelegate
    public void onOpen(SQLiteConnection _db) {
        // The field is typed as RoomDatabase, so each branch casts it back to the concrete
        // implementation that declares initInvalidationTracker.
        RoomDatabase shopListDao = this.database;
        switch (this.databaseIndex) {
            case 0:
                // A mismatched index and instance would make this cast throw ClassCastException
                // when the database is opened.
                GamingOperationDatabase_Impl gamingOperationDatabase_Impl = (GamingOperationDatabase_Impl) shopListDao;
                gamingOperationDatabase_Impl.initInvalidationTracker(_db);
                return;
            case 1:
                UserDatabase_Impl userDatabase_Impl = (UserDatabase_Impl) shopListDao;
                userDatabase_Impl.initInvalidationTracker(_db);
                return;
            case 2:
                RecipeDatabase_Impl recipeDatabase_Impl = (RecipeDatabase_Impl) shopListDao;
                recipeDatabase_Impl.initInvalidationTracker(_db);
                return;
            default:
                ShopListDatabase_Impl shopListDatabase_Impl = (ShopListDatabase_Impl) shopListDao;
                shopListDatabase_Impl.initInvalidationTracker(_db);
                return;
        }
    }

    @Override // RoomOpenDelegate
    public void onPostMigrate(SQLiteConnection _db) {
        // Mirrors onPreMigrate, dispatching to the empty post-migrate hook chosen by
        // databaseIndex.
        switch (this.databaseIndex) {
            case 0:
                this.postMigrateGaming(_db);
                return;
            case 1:
                this.postMigrateUser(_db);
                return;
            case 2:
                this.postMigrateRecipe(_db);
                return;
            default:
                this.postMigrateShopList(_db);
                return;
        }
    }

    @Override // RoomOpenDelegate
    public void onCreate(SQLiteConnection db2) {
        // All four branches make the same call, DBUtil.dropFtsSyncTriggers, which removes Room's
        // full-text-search sync triggers from the connection, so the result does not depend on the
        // index; none of the CREATE statements in createAllTables define full-text tables.
        switch (this.databaseIndex) {
            case 0:
                DBUtil.dropFtsSyncTriggers(db2);
                return;
            case 1:
                DBUtil.dropFtsSyncTriggers(db2);
                return;
            case 2:
                DBUtil.dropFtsSyncTriggers(db2);
                return;
            default:
                DBUtil.dropFtsSyncTriggers(db2);
                return;
        }
    }

    @Override // RoomOpenDelegate
    public ValidationResult onValidateSchema(SQLiteConnection db2) {
        // Each branch builds the expected TableInfo by hand, reads the real one from the file, and
        // compares them; the expected columns must mirror the CREATE statement of the same table
        // exactly.
        switch (this.databaseIndex) {
            case 0:
                // Column arguments are the name, the declared type, the not-null flag and the
                // position in the primary key (1 for the single key column, 0 for others),
                // followed by the default value, which is null for every column here.
                HashMap hashMap = new HashMap(5);
                hashMap.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("type", new Column("type", "TEXT", false, 0, null, 1));
                hashMap.put("subtype", new Column("subtype", "TEXT", false, 0, null, 1));
                hashMap.put("points", new Column("points", "INTEGER", true, 0, null, 1));
                hashMap.put("operation", new Column("operation", "TEXT", false, 0, null, 1));
                // The two empty sets say the table has no foreign keys and no indices; TableInfo
                // equality includes them, so an index added to the DDL must also be added here.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("gaming_operation_table", hashMap, hashSet, hashSet2);
                // TableInfo.read asks SQLite for the columns, foreign keys and indices the file
                // really contains.
                TableInfo read = TableInfo.read(db2, "gaming_operation_table");
                // For example, if the file held points as a nullable INTEGER, its notNull would be
                // false against the expected true, the objects would differ, and a failing result
                // would be returned.
                if (!tableInfo.equals(read)) {
                    // The message names the table and its entity class, then prints both layouts
                    // so the differing column can be spotted.
                    return new ValidationResult(false, "gaming_operation_table(com.pelrolor.nootric.api.model.gaming.GamingOperation).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                return new ValidationResult(true, null);
            case 1:
                HashMap hashMap2 = new HashMap(58);
                // notNull false and key position 1 match the DDL, where user_id has no NOT NULL
                // but is named in PRIMARY KEY.
                hashMap2.put("user_id", new Column("user_id", "INTEGER", false, 1, null, 1));
                hashMap2.put("password", new Column("password", "TEXT", false, 0, null, 1));
                hashMap2.put("email", new Column("email", "TEXT", false, 0, null, 1));
                hashMap2.put("registered_date", new Column("registered_date", "INTEGER", false, 0, null, 1));
                hashMap2.put("profile_image", new Column("profile_image", "TEXT", false, 0, null, 1));
                hashMap2.put("first_name", new Column("first_name", "TEXT", false, 0, null, 1));
                hashMap2.put("last_name", new Column("last_name", "TEXT", false, 0, null, 1));
                hashMap2.put("gender", new Column("gender", "TEXT", false, 0, null, 1));
                hashMap2.put("dob", new Column("dob", "INTEGER", false, 0, null, 1));
                hashMap2.put("contact_no", new Column("contact_no", "TEXT", false, 0, null, 1));
                hashMap2.put("user_type", new Column("user_type", "TEXT", false, 0, null, 1));
                hashMap2.put("firebase_id", new Column("firebase_id", "TEXT", false, 0, null, 1));
                hashMap2.put("physical_activity", new Column("physical_activity", "TEXT", false, 0, null, 1));
                hashMap2.put("objective", new Column("objective", "TEXT", false, 0, null, 1));
                hashMap2.put("weight", new Column("weight", "TEXT", false, 0, null, 1));
                hashMap2.put("height", new Column("height", "TEXT", false, 0, null, 1));
                hashMap2.put("age", new Column("age", "TEXT", false, 0, null, 1));
                hashMap2.put("is_premium", new Column("is_premium", "TEXT", false, 0, null, 1));
                hashMap2.put("has_chat", new Column("has_chat", "INTEGER", false, 0, null, 1));
                hashMap2.put("unit_system", new Column("unit_system", "TEXT", false, 0, null, 1));
                hashMap2.put("is_email_verified", new Column("is_email_verified", "TEXT", false, 0, null, 1));
                hashMap2.put("is_email_consented", new Column("is_email_consented", "TEXT", false, 0, null, 1));
                hashMap2.put("email_marketing_consented", new Column("email_marketing_consented", "TEXT", false, 0, null, 1));
                hashMap2.put("is_eu_user", new Column("is_eu_user", "INTEGER", false, 0, null, 1));
                hashMap2.put("has_study", new Column("has_study", "INTEGER", false, 0, null, 1));
                hashMap2.put("guest", new Column("guest", "INTEGER", false, 0, null, 1));
                hashMap2.put("test_ab", new Column("test_ab", "TEXT", false, 0, null, 1));
                hashMap2.put("status", new Column("status", "TEXT", false, 0, null, 1));
                hashMap2.put("mode", new Column("mode", "TEXT", false, 0, null, 1));
                hashMap2.put("diet_plan_id", new Column("diet_plan_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("diet_plan_name", new Column("diet_plan_name", "TEXT", false, 0, null, 1));
                hashMap2.put("payment_plan_sku", new Column("payment_plan_sku", "TEXT", false, 0, null, 1));
                hashMap2.put("group_id", new Column("group_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("group_name", new Column("group_name", "TEXT", false, 0, null, 1));
                hashMap2.put("group_data_exchange", new Column("group_data_exchange", "INTEGER", false, 0, null, 1));
                hashMap2.put("conditions_accepted", new Column("conditions_accepted", "INTEGER", false, 0, null, 1));
                hashMap2.put("user_country", new Column("user_country", "TEXT", false, 0, null, 1));
                hashMap2.put("app_country", new Column("app_country", "TEXT", false, 0, null, 1));
                hashMap2.put("timezone", new Column("timezone", "TEXT", false, 0, null, 1));
                hashMap2.put("language", new Column("language", "TEXT", false, 0, null, 1));
                hashMap2.put("user_level", new Column("user_level", "TEXT", false, 0, null, 1));
                hashMap2.put("currency", new Column("currency", "TEXT", false, 0, null, 1));
                hashMap2.put("source", new Column("source", "TEXT", false, 0, null, 1));
                hashMap2.put("reference_weight", new Column("reference_weight", "TEXT", false, 0, null, 1));
                hashMap2.put("reference_date", new Column("reference_date", "INTEGER", false, 0, null, 1));
                hashMap2.put("reference_imc", new Column("reference_imc", "TEXT", false, 0, null, 1));
                hashMap2.put("current_date", new Column("current_date", "INTEGER", false, 0, null, 1));
                hashMap2.put("current_imc", new Column("current_imc", "TEXT", false, 0, null, 1));
                hashMap2.put("group_insurance_num", new Column("group_insurance_num", "TEXT", false, 0, null, 1));
                hashMap2.put("group_postal_code", new Column("group_postal_code", "TEXT", false, 0, null, 1));
                hashMap2.put("group_referral_name", new Column("group_referral_name", "TEXT", false, 0, null, 1));
                hashMap2.put("group_partner_id", new Column("group_partner_id", "TEXT", false, 0, null, 1));
                hashMap2.put("group_identity_card", new Column("group_identity_card", "TEXT", false, 0, null, 1));
                hashMap2.put("program_id", new Column("program_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("program_name", new Column("program_name", "TEXT", false, 0, null, 1));
                hashMap2.put("program_code", new Column("program_code", "TEXT", false, 0, null, 1));
                hashMap2.put("picture", new Column("picture", "TEXT", false, 0, null, 1));
                hashMap2.put("week_number", new Column("week_number", "INTEGER", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("user_table", hashMap2, hashSet3, hashSet4);
                TableInfo read2 = TableInfo.read(db2, "user_table");
                // Every one of the columns above must appear in the read layout with the same type
                // and flags, or the whole table fails validation.
                if (!tableInfo2.equals(read2)) {
                    return new ValidationResult(false, "user_table(com.pelrolor.nootric.api.model.User).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                return new ValidationResult(true, null);
            case 2:
                HashMap hashMap3 = new HashMap(11);
                // The generated key column is the only one in the primary key, with position 1 and
                // notNull true to match PRIMARY KEY AUTOINCREMENT NOT NULL.
                hashMap3.put("recipeDatabaseId", new Column("recipeDatabaseId", "INTEGER", true, 1, null, 1));
                hashMap3.put("id", new Column("id", "INTEGER", true, 0, null, 1));
                hashMap3.put("title", new Column("title", "TEXT", false, 0, null, 1));
                hashMap3.put("imgUrl", new Column("imgUrl", "TEXT", false, 0, null, 1));
                hashMap3.put("durationMinutes", new Column("durationMinutes", "INTEGER", true, 0, null, 1));
                hashMap3.put("dificulty", new Column("dificulty", "TEXT", false, 0, null, 1));
                hashMap3.put("preparation", new Column("preparation", "TEXT", false, 0, null, 1));
                hashMap3.put("accessLevelId", new Column("accessLevelId", "INTEGER", true, 0, null, 1));
                // numPeople is REAL and NOT NULL, so it holds fractional values and cannot be
                // missing.
                hashMap3.put("numPeople", new Column("numPeople", "REAL", true, 0, null, 1));
                hashMap3.put("promo", new Column("promo", "INTEGER", true, 0, null, 1));
                hashMap3.put("slug", new Column("slug", "TEXT", false, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo tableInfo3 = new TableInfo("recipe_table", hashMap3, hashSet5, hashSet6);
                TableInfo read3 = TableInfo.read(db2, "recipe_table");
                // A recipe table created under an older layout, for instance one without slug,
                // fails here unless a migration has added the column.
                if (!tableInfo3.equals(read3)) {
                    return new ValidationResult(false, "recipe_table(com.pelrolor.nootric.api.model.recipes.Recipe).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }
                return new ValidationResult(true, null);
            default:
                HashMap hashMap4 = new HashMap(9);
                // itemId is a TEXT primary key, declared NOT NULL in the DDL, hence notNull true
                // with key position 1.
                hashMap4.put("itemId", new Column("itemId", "TEXT", true, 1, null, 1));
                hashMap4.put("itemName", new Column("itemName", "TEXT", false, 0, null, 1));
                hashMap4.put("itemDetails", new Column("itemDetails", "TEXT", false, 0, null, 1));
                hashMap4.put("typeId", new Column("typeId", "TEXT", false, 0, null, 1));
                hashMap4.put("itemQuantity", new Column("itemQuantity", "TEXT", false, 0, null, 1));
                hashMap4.put("measurementUnit", new Column("measurementUnit", "TEXT", false, 0, null, 1));
                hashMap4.put("measurementUnitPlural", new Column("measurementUnitPlural", "TEXT", false, 0, null, 1));
                hashMap4.put("kMeasurementUnit", new Column("kMeasurementUnit", "TEXT", false, 0, null, 1));
                hashMap4.put("done", new Column("done", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo tableInfo4 = new TableInfo("ingredient_table", hashMap4, hashSet7, hashSet8);
                TableInfo read4 = TableInfo.read(db2, "ingredient_table");
                // Returning early means ingredient_type_table is checked only when
                // ingredient_table matches, so one result reports at most one table.
                if (!tableInfo4.equals(read4)) {
                    return new ValidationResult(false, "ingredient_table(com.pelrolor.nootric.api.model.shoplist.Ingredient).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }
                // The second shop list table is validated the same way, with its TEXT id as the
                // single key column.
                HashMap hashMap5 = new HashMap(3);
                hashMap5.put("id", new Column("id", "TEXT", true, 1, null, 1));
                hashMap5.put("description", new Column("description", "TEXT", false, 0, null, 1));
                hashMap5.put("icon", new Column("icon", "TEXT", false, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                TableInfo tableInfo5 = new TableInfo("ingredient_type_table", hashMap5, hashSet9, hashSet10);
                TableInfo read5 = TableInfo.read(db2, "ingredient_type_table");
                if (!tableInfo5.equals(read5)) {
                    return new ValidationResult(false, "ingredient_type_table(com.pelrolor.nootric.api.model.shoplist.IngredientType).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
                }
                // Success is returned only after both shop list tables have matched their expected
                // layouts.
                return new ValidationResult(true, null);
        }
    }
}
