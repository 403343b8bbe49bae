// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YProgramException;

/**
 * The row definition of a table, whose rows can be saved into it.
 */
public abstract class YPostableRowDefinition extends YRowDefinition {

	protected YPostableRowDefinition() throws YProgramException {
	}

	public abstract String getTableName();

	public abstract YColumnDefinition getIdColumnDefinition();

}
