// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

/**
 * A column of a row definition. Types: 1 text, 2 and 3 integer, 7 boolean ("true"/"false"),
 * 11 text that lives only in the list.
 */
public class YColumnDefinition {
	private final String name;
	private final int type;
	private String label;
	private boolean notNull;
	private String defaultValue;
	private boolean editable;
	/** For an alias: the foreign key column whose embedded row it shows. */
	private String aliasOf;

	YColumnDefinition(String name, int type, boolean editable) {
		this.name = name;
		this.type = type;
		this.label = name;
		this.editable = editable;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public boolean isNotNull() {
		return notNull;
	}

	public String getDefault() {
		return defaultValue;
	}

	public boolean isEditable() {
		return editable;
	}

	String getAliasOf() {
		return aliasOf;
	}

	/**
	 * A stored column is selected, inserted and updated; type 11 and aliases live only in the list.
	 */
	boolean isStored() {
		return type != 11 && aliasOf == null;
	}

	public YColumnDefinition setLabel(String label) {
		this.label = label;
		return this;
	}

	public YColumnDefinition setNotNull() {
		notNull = true;
		return this;
	}

	public YColumnDefinition setDefault(String defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public YColumnDefinition setEditable() {
		editable = true;
		return this;
	}

	void setAliasOf(String aliasOf) {
		this.aliasOf = aliasOf;
	}

}
