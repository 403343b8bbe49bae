package stationen.dbobejcts;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YDatabaseList;
import jLibY.database.YRowDefinition;

import stationen.YVMKPSession;

public class YDLStartlog extends YDatabaseList {

	@Override
	protected void construct() throws YProgramException {
		// Counts starts per year, week and location for the dealer bound through :mid:, over the
		// last 356 days. Stations are joined on station_nr here, not station_id. WEEK is the ISO
		// week, so the year is the ISO year that it belongs to.
		setParamSelect("SELECT EXTRACT (ISOYEAR FROM l.timestamp) AS jahr, EXTRACT (WEEK FROM l.timestamp) AS kw, s.standort, "
				+ "COUNT(*) AS starts FROM startlog l JOIN stationen s ON s.station_nr = l.station_nr "
				+ "JOIN haendler h ON h.haendler_id=s.haendler_id "
				+ "WHERE h.haendler_id = :mid: "
				+ "AND l.timestamp >= current_date - 356 "
				+ "GROUP BY jahr, kw, standort ORDER by jahr DESC, kw DESC, standort");
	}

	public YDLStartlog(YVMKPSession session) throws YProgramException {
		super(session, new YRowDefinition() {
			@Override
			protected void construct() throws YProgramException {
				// Read-only columns whose names must match the SELECT aliases.
				addROColumnDefinition("jahr", 3).setLabel("Jahr");
				addROColumnDefinition("kw",   3).setLabel("KW");
				addROColumnDefinition("standort", 1).setLabel("Standort");
				addROColumnDefinition("starts", 3).setLabel("Starts");
			}
		});
	}

	@Override
	public void reset() throws YException {
		super.reset();
	}

}
