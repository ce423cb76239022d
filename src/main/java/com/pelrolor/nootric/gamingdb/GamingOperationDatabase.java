/*
 * Gives the app a single Room database named gaming_operation_database for the points operations,
 * built on first request and shared after that. Room.databaseBuilder supplies
 * GamingOperationDatabase_Impl, which implements gamingOperationDao.
 */
package com.pelrolor.nootric.gamingdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The user's gaming (points) operations as last fetched from the API (gaming_operation_table).
 * The schema is served by RoomSchemaDelegate.
 */
public abstract class GamingOperationDatabase extends RoomDatabase {
    private static volatile GamingOperationDatabase instance;

    public abstract GamingOperationDao gamingOperationDao();

    public static GamingOperationDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GamingOperationDatabase.class) {
                if (instance == null) {
                    // Double-checked locking on the volatile field lets only one thread build the
                    // database. The application context keeps no activity alive.
                    // fallbackToDestructiveMigration drops and recreates the tables when the
                    // schema version changes without a migration.
                    instance = Room.databaseBuilder(context.getApplicationContext(), GamingOperationDatabase.class, "gaming_operation_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
