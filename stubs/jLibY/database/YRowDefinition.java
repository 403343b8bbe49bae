// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YProgramException;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a row. Subclasses add them in construct() or in their own constructor.
 */
public class YRowDefinition {
	private final List<YColumnDefinition> columnDefinitions = new ArrayList<>();

	public YRowDefinition() throws YProgramException {
		construct();
	}

	protected void construct() throws YProgramException {
	}

	public YColumnDefinition addROColumnDefinition(String name, int type) throws YProgramException {
		return add(new YColumnDefinition(name, type, false));
	}

	/**
	 * Editable, except type 11 until setEditable().
	 */
	public YColumnDefinition addColumnDefinition(String name, int type) throws YProgramException {
		return add(new YColumnDefinition(name, type, type != 11));
	}

	<T extends YColumnDefinition> T add(T columnDefinition) {
		columnDefinitions.add(columnDefinition);
		return columnDefinition;
	}

	public int getNColumns() {
		return columnDefinitions.size();
	}

	public YColumnDefinition getColumnDefinition(int column) {
		return columnDefinitions.get(column);
	}

	public YColumnDefinition getColumnDefinition(String name) throws YProgramException {
		return columnDefinitions.get(getColumnIndex(name));
	}

	/**
	 * -1 when there is no such column.
	 */
	public int indexOf(String name) {
		for (int i = 0; i < columnDefinitions.size(); i++)
			if (columnDefinitions.get(i).getName().equals(name))
				return i;
		return -1;
	}

	public int getColumnIndex(String name) throws YProgramException {
		int column = indexOf(name);
		if (column < 0)
			throw new YProgramException(this, "Spalte " + name + " ist nicht definiert.");
		return column;
	}

}
