// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YException;
import jLibY.base.YUserException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A PostgreSQL database reached over JDBC. Outside a transaction every statement commits by itself;
 * begin() opens a transaction that lasts until commit() or rollback().
 */
public abstract class YPGDatabase {
	private final String url;
	private Connection connection;
	private boolean sqlLog;
	protected boolean inTransaction;
	/** Set once the session is connected: from then on a transaction may be begun. */
	protected boolean initializedTransaction;
	protected YSqlQuery sqlQuery = new YSqlQuery(this);

	public YPGDatabase(String url) throws YException {
		this.url = url;
	}

	/**
	 * When on, every SQL statement is printed before it runs.
	 */
	public void setSqlLog(boolean sqlLog) {
		this.sqlLog = sqlLog;
	}

	/**
	 * Hands out the next id of a table.
	 */
	public abstract int nextId(String tableName) throws YException;

	void connect(String user, String password) throws YUserException {
		try {
			connection = DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			throw new YUserException(e.getMessage());
		}
		initializedTransaction = true;
	}

	Connection getConnection() {
		return connection;
	}

	void log(String sql) {
		if (sqlLog)
			System.out.println(sql);
	}

	protected void begin() throws YException {
		log("BEGIN");
		try {
			connection.setAutoCommit(false);
		} catch (SQLException e) {
			throw new YException(e.getMessage());
		}
		inTransaction = true;
	}

	public void commit() throws YException {
		end(true);
	}

	public void rollback() throws YException {
		end(false);
	}

	private void end(boolean commit) throws YException {
		log(commit ? "COMMIT" : "ROLLBACK");
		try {
			try {
				if (commit)
					connection.commit();
				else
					connection.rollback();
			} finally {
				inTransaction = false;
				connection.setAutoCommit(true);
			}
		} catch (SQLException e) {
			throw new YException(e.getMessage());
		}
	}

}
