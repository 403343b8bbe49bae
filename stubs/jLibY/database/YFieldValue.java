// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import java.util.Objects;

/**
 * The value of one field: the value read from the database and the current one. Empty text and
 * SQL NULL are the same value.
 */
public class YFieldValue {
	private final YColumnDefinition columnDefinition;
	private String value;
	private String fetchedValue;

	public YFieldValue(YColumnDefinition columnDefinition) {
		this.columnDefinition = columnDefinition;
	}

	public YColumnDefinition getColumnDefinition() {
		return columnDefinition;
	}

	/**
	 * "" for null, never null.
	 */
	public String getValue() {
		return value == null ? "" : value;
	}

	public boolean isNull() {
		return value == null;
	}

	/**
	 * A value as read: not a change.
	 */
	public void gotValue(String value) {
		this.value = fetchedValue = normalize(value);
	}

	/**
	 * A user's change: the row is pending until it is saved or discarded.
	 */
	public void modifyValue(String value) {
		this.value = normalize(value);
	}

	boolean hasChanged() {
		return !Objects.equals(value, fetchedValue);
	}

	void revert() {
		value = fetchedValue;
	}

	void accept() {
		fetchedValue = value;
	}

	private static String normalize(String value) {
		return value == null || value.isEmpty() ? null : value;
	}

}
