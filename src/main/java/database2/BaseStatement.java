/*
 * Base for statements on a SupportSQLiteDatabase, holding the SQL text and a closed flag. Work
 * that needs an open statement first calls checkNotClosed; reset here does only that check.
 */
package database2;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class BaseStatement implements SQLiteStatement {

	public final String sql;

	public final SupportSQLiteDatabase connection;

	/**
	 * Starts false; nothing in this class sets it.
	 */
	public boolean closed;

	public BaseStatement(SupportSQLiteDatabase connection, String sql) {
		this.connection = connection;
		this.sql = sql;
	}

	public final void checkNotClosed() {
		if (closed) {
			// 21 is SQLite's misuse error code
			SQLite.throwSQLiteException(21, "statement is closed");
		}
	}

	@Override
	public void reset() {
		checkNotClosed();
	}
}
