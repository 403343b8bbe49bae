/*
 * Texts for one dealer, selected through haendler_id. textart_id is looked up in the session's
 * textarten list, so that list must already be registered on the session. An alias column
 * station_id2, built from station_id's embedded definition, uses the given station list as its
 * lookup.
 */
package stationen.dbobejcts;

import jLibY.base.YProgramException;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObjectList;

import stationen.rowdefs.YDefTexte;

public class YRLTexte extends YRowObjectList {

	@Override
	protected void construct() throws YProgramException {
		YPostableRowDefinition rdStationen = getFkEmbeddedRowDefinition("station_id");
		addAliasDefinition("station_id2", rdStationen, "station_id").setLabel("Nur f\u00fcr Station");
		setLookUp("textart_id", session.getRowObjectList("textarten"));
		setMasterColumn("haendler_id");
	}
	
	public YRLTexte(YRLStationen rlStationen)  throws YProgramException {
		super (rlStationen.getSession(), new YDefTexte());
		setLookUp("station_id2", rlStationen);
	}

}
