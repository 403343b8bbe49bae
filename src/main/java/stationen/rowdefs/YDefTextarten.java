/*
 * Row definition for the textarten table, keyed by textart_id, with a required code and an
 * optional explanation.
 */
package stationen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

public class YDefTextarten extends YStandardRowDefinition{

	public YDefTextarten() throws YProgramException {
		super("textarten","textart_id");
		
		this.addColumnDefinition("code", 1).setLabel("Kode").setNotNull();
		this.addColumnDefinition("erlaeuterung", 1).setLabel("Erl\u00e4uterung");
	}

}
