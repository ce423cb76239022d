/*
 * Keeps one Room database named recipe_database for bookmarked recipes. It is built lazily with
 * double-checked locking, and it is dropped and rebuilt when the schema changes without a
 * migration. getDatabase is an alias of getInstance. close clears the shared instance, so a later
 * call builds a fresh database.
 */
package com.pelrolor.nootric.recipesdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import recipedb.RecipeDao;

/**
 * The bookmarked (favourite) recipes (recipe_table). The schema is served by RoomSchemaDelegate.
 */
public abstract class RecipeDatabase extends RoomDatabase {
    private static volatile RecipeDatabase instance;

    public abstract RecipeDao recipeDao();

    public static RecipeDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (RecipeDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), RecipeDatabase.class, "recipe_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public static RecipeDatabase getDatabase(Context context) {
        return getInstance(context);
    }

    /** Logout closes the database; the next getInstance opens it again. */
    @Override
    public void close() {
        super.close();
        synchronized (RecipeDatabase.class) {
            // Only the current instance clears the field, so closing an older database that has
            // already been replaced leaves the newer one in place. Locking on the class matches
            // getInstance, so a close cannot interleave with a build.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
