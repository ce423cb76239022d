/*
 * Wraps a platform SQLiteStatement, passing it to the base class and also keeping its own
 * reference to it.
 */
package database;

import android.database.sqlite.SQLiteStatement;

import sqlite.CompiledStatement;

public final class SqliteStatementWrapper extends SqliteStatementBase implements CompiledStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }
}
