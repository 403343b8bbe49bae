/*
 * Row definition for the stationen table, keyed by station_id; each station row must reference a
 * haendler row.
 */
package stationen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YStandardRowDefinition;

public class YDefStationen extends YStandardRowDefinition {
	public YDefStationen() throws YProgramException {
		super("stationen", "station_id");
		addColumnDefinition("station_nr", 2).setLabel("Nr.");
		// This foreign key column shares its name with the primary key of YDefHaendler and is
		// passed YExplicitDependency.FULL.
		addFkDefinition("haendler_id",YExplicitDependency.FULL).setNotNull();
		
		addColumnDefinition("station_key", 1).setLabel("Schl\u00fcssel").setNotNull();
		addColumnDefinition("standort", 1).setLabel("Standort");
		
		addColumnDefinition("stationhersteller", 7).setLabel("Markenauswahl aktiv").setNotNull().setDefault("false");
		
		addColumnDefinition("hardware",1).setLabel("Hardware");
		// Language index is required and defaults to "1".
		addColumnDefinition("sprachindex",3).setLabel("Sprachindex").setDefault("1").setNotNull();
	}
}
