/*
 * Backs RecipeDatabase with its single table, recipe_table. RoomSchemaDelegate opens the schema.
 * The invalidation tracker and clearAllTables cover only that table. recipeDao hands out one
 * RecipeDao per database instance, created on first use.
 */
package com.pelrolor.nootric.recipesdb;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.db.schema.RoomSchemaDelegate;

import recipedb.RecipeDao;

import java.util.HashMap;

public final class RecipeDatabase_Impl extends RecipeDatabase {
    private volatile RecipeDao recipeDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new RoomSchemaDelegate(this);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "recipe_table");
    }

    @Override
    public void clearAllTables() {
        performClear(false, "recipe_table");
    }

    /** Called by RoomSchemaDelegate.onOpen. */
    public void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public RecipeDao recipeDao() {
        // Double-checked: the volatile field lets later callers skip the lock once it is set. The
        // second check inside the lock stops two threads that both saw null from creating two
        // DAOs.
        if (recipeDao == null) {
            synchronized (this) {
                if (recipeDao == null) {
                    recipeDao = new RecipeDao(this);
                }
            }
        }
        return recipeDao;
    }
}
