/*
 * Backs ShopListDatabase with two tables, ingredient_table and ingredient_type_table.
 * RoomSchemaDelegate opens the schema. The invalidation tracker watches both tables, so observers
 * of either one hear of writes, and clearAllTables empties both. Each DAO getter creates its DAO
 * once per database instance.
 */
package com.pelrolor.nootric.shoplistdb;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.db.schema.RoomSchemaDelegate;
import app.deeplink.IngredientDao;
import app.deeplink.IngredientTypeDao;

import java.util.HashMap;

public final class ShopListDatabase_Impl extends ShopListDatabase {
    private volatile IngredientDao ingredientDao;
    private volatile IngredientTypeDao ingredientTypeDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new RoomSchemaDelegate(this);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views, so only the two table names that
        // follow are tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "ingredient_table", "ingredient_type_table");
    }

    @Override
    public void clearAllTables() {
        performClear(false, "ingredient_table", "ingredient_type_table");
    }

    /** Called by RoomSchemaDelegate.onOpen. */
    public void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public IngredientDao ingredientDao() {
        // This locks on the database itself, the same lock ingredientTypeDao takes, so the first
        // calls of the two getters wait for each other. After that, the volatile read lets calls
        // skip the lock.
        if (ingredientDao == null) {
            synchronized (this) {
                if (ingredientDao == null) {
                    ingredientDao = new IngredientDao(this);
                }
            }
        }
        return ingredientDao;
    }

    @Override
    public IngredientTypeDao ingredientTypeDao() {
        if (ingredientTypeDao == null) {
            synchronized (this) {
                if (ingredientTypeDao == null) {
                    ingredientTypeDao = new IngredientTypeDao(this);
                }
            }
        }
        return ingredientTypeDao;
    }
}
