package com.pelrolor.nootric.shoplistdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.deeplink.IngredientDao;
import app.deeplink.IngredientTypeDao;

/**
 * The shop list: its items with their checks (ingredient_table) and the item types
 * (ingredient_type_table). The schema is served by RoomSchemaDelegate.
 */
public abstract class ShopListDatabase extends RoomDatabase {
    private static volatile ShopListDatabase instance;

    public abstract IngredientDao ingredientDao();

    public abstract IngredientTypeDao ingredientTypeDao();

    public static ShopListDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ShopListDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), ShopListDatabase.class, "shoplist_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public static ShopListDatabase getDatabase(Context context) {
        return getInstance(context);
    }

    /** Logout closes the database; the next getInstance opens it again. */
    @Override
    public void close() {
        super.close();
        synchronized (ShopListDatabase.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
