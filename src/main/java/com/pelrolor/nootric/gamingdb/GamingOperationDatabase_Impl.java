/*
 * Supplies the concrete Room database behind GamingOperationDatabase. RoomSchemaDelegate creates
 * and opens the schema, and the invalidation tracker watches gaming_operation_table. The DAO is
 * created once per database and reused.
 */
package com.pelrolor.nootric.gamingdb;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.db.schema.RoomSchemaDelegate;

import java.util.HashMap;

public final class GamingOperationDatabase_Impl extends GamingOperationDatabase {
    private volatile GamingOperationDao gamingOperationDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new RoomSchemaDelegate(this);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two maps are empty, so there are no shadow tables and no views, and only
        // gaming_operation_table is tracked for change notifications.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "gaming_operation_table");
    }

    @Override
    public void clearAllTables() {
        // false says there are no foreign keys to switch off while the table is emptied.
        performClear(false, "gaming_operation_table");
    }

    /** Called by RoomSchemaDelegate.onOpen. */
    public void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public GamingOperationDao gamingOperationDao() {
        // Uses the same double-checked pattern as getInstance, locked on this database, so each
        // database instance builds just one DAO.
        if (gamingOperationDao == null) {
            synchronized (this) {
                if (gamingOperationDao == null) {
                    gamingOperationDao = new GamingOperationDao(this);
                }
            }
        }
        return gamingOperationDao;
    }
}
