/*
 * Row definition for the texte table, keyed by text_id, linking text content to a haendler, a
 * station and a text type.
 */
package stationen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

public class YDefTexte extends YStandardRowDefinition {
	public YDefTexte() throws YProgramException {
		super("texte", "text_id");
		
		addFkDefinition("haendler_id", YExplicitDependency.FULL).setNotNull();
		
		// The station key is an embedded foreign key; the overridden factory returns a new
		// YDefStationen each time it is called.
		addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("station_id",false){
			@Override
			protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException {
				return new YDefStationen();
			}
		});
		addFkDefinition("textart_id").setNotNull();
		
		addColumnDefinition("text", 1).setLabel("Text").setNotNull();

	}
	
}
