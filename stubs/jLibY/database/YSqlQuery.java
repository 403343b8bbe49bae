// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

/**
 * One SQL statement on a database and the rows of its result.
 */
public class YSqlQuery {
	private final YPGDatabase database;
	private PreparedStatement statement;
	private ResultSet resultSet;

	YSqlQuery(YPGDatabase database) {
		this.database = database;
	}

	/**
	 * Runs the statement. The parameters are bound to its question marks in order, as values whose
	 * type the database infers from the statement; null is SQL NULL.
	 */
	public void execute(String sql, Object... params) throws YException {
		close();
		database.log(params.length == 0 ? sql : sql + " " + Arrays.toString(params));
		try {
			statement = database.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				statement.setObject(i + 1, params[i], Types.OTHER);
			if (statement.execute())
				resultSet = statement.getResultSet();
		} catch (SQLException e) {
			close();
			throw new YException(e.getMessage());
		}
	}

	public boolean next() throws YException {
		try {
			return resultSet.next();
		} catch (SQLException e) {
			throw new YException(e.getMessage());
		}
	}

	public int getInt(String column) throws YException {
		try {
			return resultSet.getInt(column);
		} catch (SQLException e) {
			throw new YException(e.getMessage());
		}
	}

	/**
	 * Reads the field's column of the current row into the field as a value read; booleans become
	 * "true" or "false".
	 */
	void read(YFieldValue fieldValue) throws YException {
		String column = fieldValue.getColumnDefinition().getName();
		try {
			String value = resultSet.getString(column);
			if (value != null && fieldValue.getColumnDefinition().getType() == 7)
				value = String.valueOf(resultSet.getBoolean(column));
			fieldValue.gotValue(value);
		} catch (SQLException e) {
			throw new YException(e.getMessage());
		}
	}

	public void close() {
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException e) {
			// Closing a statement that failed has nothing left to report.
		}
		statement = null;
		resultSet = null;
	}

}
