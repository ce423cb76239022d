/*
 * Returns a value computed on demand, chosen by type. Types 0 and 1 look up non-public SQLite
 * methods by reflection and give null on any failure. Types 2 to 4 return CrashlyticsWorkers
 * companion values, type 5 returns the unit result, and any other type returns Boolean.TRUE.
 */
package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import functions.NoArgFunction;
import lang.LazyValue;
import lang.UnitResult;
import tasks.TaskSource;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import java.lang.reflect.Method;

public final class LazyReflectionProvider implements NoArgFunction {
    public final int type;

    public LazyReflectionProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                try {
                    // setAccessible allows the non-public method to be invoked later. Any
                    // Throwable, including a missing method, yields null.
                    Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    method.setAccessible(true);
                    return method;
                } catch (Throwable ignored) {
                    return null;
                }
            }
            case 1: {
                try {
                    // Reads the lazily found getThreadSession method and searches its return type
                    // for a four-parameter beginTransaction. If either step finds nothing, the
                    // result is null.
                    Method threadSession = (Method) ((LazyValue) SqliteReflection.threadSessionMethod).getValue();
                    if (threadSession != null) {
                        Class<?> sqliteSessionClass = threadSession.getReturnType();
                        if (sqliteSessionClass != null) {
                            return sqliteSessionClass.getDeclaredMethod(
                                    "beginTransaction",
                                    int.class,
                                    SQLiteTransactionListener.class,
                                    int.class,
                                    CancellationSignal.class);
                        }
                    }
                    return null;
                } catch (Throwable ignored) {
                    return null;
                }
            }
            case 2:
                return CrashlyticsWorkers.Companion.c();
            case 3:
                return CrashlyticsWorkers.Companion.a();
            case 4:
                return CrashlyticsWorkers.Companion.b();
            case 5:
                return UnitResult.INSTANCE;
            default:
                return Boolean.TRUE;
        }
    }

    public LazyReflectionProvider(TaskSource source) {
        // The task source is not stored. This constructor only fixes type 5, so invoke returns
        // UnitResult.INSTANCE.
        this.type = 5;
    }
}
