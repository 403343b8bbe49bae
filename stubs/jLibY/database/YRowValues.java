// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YProgramException;

/**
 * The field values of one row of a list.
 */
public class YRowValues {
	private final YDatabaseList list;
	private final YFieldValue[] fieldValues;
	/** Appended, not yet saved. */
	private boolean isNew;

	YRowValues(YDatabaseList list, boolean isNew) {
		this.list = list;
		this.isNew = isNew;
		YRowDefinition rowDefinition = list.getRowDefinition();
		fieldValues = new YFieldValue[rowDefinition.getNColumns()];
		for (int i = 0; i < fieldValues.length; i++)
			fieldValues[i] = new YFieldValue(rowDefinition.getColumnDefinition(i));
	}

	public YFieldValue getFieldValue(int column) {
		return fieldValues[column];
	}

	public YFieldValue getFieldValue(String column) throws YProgramException {
		return fieldValues[list.getRowDefinition().getColumnIndex(column)];
	}

	public String getAsString(String column) throws YProgramException {
		return getFieldValue(column).getValue();
	}

	public int getAsInt(String column) throws YProgramException {
		return Integer.parseInt(getAsString(column));
	}

	/**
	 * Copies every field of the other row, by index, as changes.
	 */
	public void assign(YRowValues other) {
		for (int i = 0; i < fieldValues.length; i++)
			fieldValues[i].modifyValue(other.fieldValues[i].getValue());
	}

	/**
	 * Empties the list's display fields; a saved row emptied so is deleted by the next save.
	 */
	public void clearDispValues() {
		for (int column : list.getDispColumns())
			fieldValues[column].modifyValue(null);
	}

	boolean isDispEmpty() {
		for (int column : list.getDispColumns())
			if (!fieldValues[column].isNull())
				return false;
		return true;
	}

	boolean isNew() {
		return isNew;
	}

	boolean hasChanged() {
		for (YFieldValue fieldValue : fieldValues)
			if (fieldValue.hasChanged())
				return true;
		return isNew;
	}

	void revert() {
		for (YFieldValue fieldValue : fieldValues)
			fieldValue.revert();
	}

	/**
	 * The row is saved: its values are now the stored ones.
	 */
	void accept() {
		isNew = false;
		for (YFieldValue fieldValue : fieldValues)
			fieldValue.accept();
	}

	/**
	 * The list's toString field.
	 */
	@Override
	public String toString() {
		return list.getToStringColumn() < 0 ? "" : fieldValues[list.getToStringColumn()].getValue();
	}

}
