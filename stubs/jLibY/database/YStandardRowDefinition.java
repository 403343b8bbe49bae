// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YProgramException;

/**
 * The row definition of a table with an integer id column.
 */
public class YStandardRowDefinition extends YPostableRowDefinition {
	private final String tableName;
	private final YColumnDefinition idColumnDefinition;

	public YStandardRowDefinition(String tableName, String idColumn) throws YProgramException {
		this.tableName = tableName;
		idColumnDefinition = addROColumnDefinition(idColumn, 2);
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public YColumnDefinition getIdColumnDefinition() {
		return idColumnDefinition;
	}

	/**
	 * An integer foreign key.
	 */
	public YColumnDefinition addFkDefinition(String name) throws YProgramException {
		return addColumnDefinition(name, 2);
	}

	public YColumnDefinition addFkDefinition(String name, YExplicitDependency dependency) throws YProgramException {
		return addFkDefinition(name);
	}

	public YColumnDefinition addFkEmbeddedDefinition(YFkEmbeddedColumnDefinition columnDefinition) {
		return add(columnDefinition);
	}

}
