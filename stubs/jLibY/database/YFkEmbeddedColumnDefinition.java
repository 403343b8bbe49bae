// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YProgramException;

/**
 * An integer foreign key whose row, of the definition that createEmbeddedRowDefinition() gives, is
 * embedded in the row that holds the key.
 */
public abstract class YFkEmbeddedColumnDefinition extends YColumnDefinition {
	private YStandardRowDefinition embeddedRowDefinition;

	public YFkEmbeddedColumnDefinition(String name, boolean notNull) {
		super(name, 2, true);
		if (notNull)
			setNotNull();
	}

	protected abstract YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException;

	YStandardRowDefinition getEmbeddedRowDefinition() throws YProgramException {
		if (embeddedRowDefinition == null)
			embeddedRowDefinition = createEmbeddedRowDefinition();
		return embeddedRowDefinition;
	}

}
