package database2;

import util.Prefs;

import connection.DatabaseConnection;

import statement.ResettableStatement;

public abstract class BaseStatement implements ResettableStatement {

	public final String sql;

	public final DatabaseConnection connection;

	/**
	 * Once true, checkNotClosed fails every later call, reset included.
	 */
	public boolean closed;

	public BaseStatement(DatabaseConnection connection, String sql) {
		this.connection = connection;
		this.sql = sql;
	}

	public final void checkNotClosed() {
		if (closed) {
			// 21 is SQLite's misuse error code
			Prefs.fail(21, "statement is closed");
		}
	}

	@Override
	public void reset() {
		// Subclasses that override reset should keep this check first.
		checkNotClosed();
	}
}
