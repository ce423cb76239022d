package com.pelrolor.nootric.userdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.UserDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local copy of the signed-in user (user_table). The schema is served by RoomSchemaDelegate.
 */
public abstract class UserDatabase extends RoomDatabase {
    /** One thread, so the user writes and reads queued by the session run in order. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile UserDatabase instance;

    public abstract UserDao userDao();

    public static UserDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, "user_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public static UserDatabase getDatabase(Context context) {
        return getInstance(context);
    }

    /** Logout closes the database; the next getInstance opens it again. */
    @Override
    public void close() {
        super.close();
        synchronized (UserDatabase.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
