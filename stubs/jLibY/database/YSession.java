// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YException;
import jLibY.base.YProgramException;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's login to a database, and the lists registered with it by their table names.
 */
public abstract class YSession {
	private final YPGDatabase database;
	private final Map<String, YRowObjectList> rowObjectLists = new HashMap<>();

	/**
	 * A failed login is a YUserException with the driver's message.
	 */
	public YSession(YPGDatabase database, String user, String password) throws YException {
		this.database = database;
		database.connect(user, password);
	}

	public YPGDatabase getDatabase() {
		return database;
	}

	public void addRowObjectList(YRowObjectList rowObjectList) {
		rowObjectLists.put(rowObjectList.getRowDefinition().getTableName(), rowObjectList);
	}

	public YRowObjectList getRowObjectList(String tableName) throws YProgramException {
		YRowObjectList rowObjectList = rowObjectLists.get(tableName);
		if (rowObjectList == null)
			throw new YProgramException(this, "Keine Liste der Tabelle " + tableName + " registriert.");
		return rowObjectList;
	}

	public abstract void showYException(Object parent, YException pe);

}
