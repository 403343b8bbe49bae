package stationen;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YPGDatabase;

public class YVMKPDatabase extends YPGDatabase {

	public YVMKPDatabase(String URL) throws YException {
		super(URL);
	}
	
	/**
	 * Bereitstellung der nächsten freien ID einer Tabelle.
	 * @param tableName Name der Tabelle
	 * @return nextId
	 * @throws YException
	 */
	public int nextId(String tableName) throws YException {
		// A next ID is only handed out inside a transaction. If none is open but
		// initializedTransaction is set, one is begun here; otherwise this is a program error.
		if (!inTransaction) 
			if (initializedTransaction)
				begin();
			else
				throw new YProgramException(this, "Zur Bereitstellung von next_id mu\u00df sich die Datenbank in einer Transaktion befinden.");
		// Hochkommas im Tabellennamen verdoppeln, damit das SQL-Literal nicht verlassen werden kann
		sqlQuery.execute("SELECT NextId('" + String.valueOf(tableName).replace("'", "''") + "') AS next_id");
		// No result row raises a YException naming the table.
		if (sqlQuery.next())
			return sqlQuery.getInt("next_id");
		else
			throw new YException("next_id f\u00fcr Tabelle " + tableName + " konnte nicht ermittelt werden.");
	}
	
}
