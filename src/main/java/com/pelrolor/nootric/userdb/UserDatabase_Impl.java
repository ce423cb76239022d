/*
 * Backs UserDatabase with user_table alone. RoomSchemaDelegate opens it, and the invalidation
 * tracker and clearAllTables cover only that table. userDao builds one UserDaoImpl per database
 * instance, lazily.
 */
package com.pelrolor.nootric.userdb;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.db.schema.RoomSchemaDelegate;

import dao.UserDao;
import dao.UserDaoImpl;

import java.util.HashMap;

public final class UserDatabase_Impl extends UserDatabase {
    private volatile UserDao userDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new RoomSchemaDelegate(this);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracking user_table is what lets UserDaoImpl.getUserLive run its query again after each
        // write to the table.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "user_table");
    }

    @Override
    public void clearAllTables() {
        performClear(false, "user_table");
    }

    /** Called by RoomSchemaDelegate.onOpen. */
    public void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public UserDao userDao() {
        if (userDao == null) {
            synchronized (this) {
                if (userDao == null) {
                    // The field is typed UserDao but holds a UserDaoImpl, which binds and reads
                    // each column of the table.
                    userDao = new UserDaoImpl(this);
                }
            }
        }
        return userDao;
    }
}
