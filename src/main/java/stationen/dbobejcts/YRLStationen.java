/*
 * Lists one dealer's stations, selected through the master column haendler_id and sorted by
 * standort. The stored sw_version text, for example "(1,2)", is edited through the added column
 * swvers as "1.2". fetch converts each loaded row to that form and beforeRow converts it back.
 * appendRow fills station_nr of a new row with one above the current table-wide maximum.
 */
package stationen.dbobejcts;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDatabaseList;
import jLibY.database.YFieldValue;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;

import stationen.YVMKPSession;
import stationen.rowdefs.YDefStationen;

public class YRLStationen extends YRowObjectList {
	@Override
	protected void construct() throws YProgramException {
		setMasterColumn("haendler_id");
		setOrder(new String[] {"standort"});
		// sw_version keeps the stored text; swvers is the editable form the user sees.
		getRowDefinition().addColumnDefinition("sw_version", 1);
		getRowDefinition().addColumnDefinition("swvers", 11).setLabel("SW-Version").setEditable();
		getRowDefinition().addColumnDefinition("optionen", 1).setDefault("{\"sattel.beratung\": \"9999-12-31\"}");
	}

	public YRLStationen(YVMKPSession session)  throws YProgramException {
		super (session, new YDefStationen());
		setToStringField("standort");
	}

	@Override
	public YDatabaseList fetch(int haendler_id) throws YException {
		// Every fetched row is converted: "(1,2)" becomes "(1.2)" after replacing commas, then
		// "1.2" once the parentheses are stripped.
		YDatabaseList dbl = super.fetch(haendler_id);
		int nRows = getRowCount();
		for (int iRow = 0; iRow < nRows; iRow ++) {
			String v = getAsString(iRow, "sw_version");
			getFieldValue(iRow, "swvers").gotValue(v.replace(',', '.').replaceAll("[()]", ""));
		}
		return dbl;
	}

	@Override
	protected void beforeRow(int iAbsRow, YRowValues rowValues) throws YException {
		YFieldValue fvSwvers = rowValues.getFieldValue("swvers");
		YFieldValue fvSwVersion = rowValues.getFieldValue("sw_version");
		// A null swvers writes an empty string, not null. Otherwise every '.' becomes ',' and the
		// result is wrapped in parentheses: "1.2.3" becomes "(1,2,3)".
		if (fvSwvers.isNull())
			fvSwVersion.modifyValue("");
		else {
			String swvers = fvSwvers.getValue();
			String sw_version = "(" + swvers.replace('.', ',') + ")";
			fvSwVersion.modifyValue(sw_version);
		}
	}

	@Override
	public int appendRow() throws YException {
		int iRow = super.appendRow();
		// nächste freie station_nr vorbelegen
		sqlQuery.execute("SELECT MAX(station_nr)+1 AS station_nr FROM stationen");
		if (sqlQuery.next()) {
			// The result is read into a field typed by station_nr's column definition before it is
			// copied into the new row.
			YFieldValue fieldValue = new YFieldValue(getColumnDefinition("station_nr"));
			getQueryResult(fieldValue);
			getRowValues(iRow).getFieldValue("station_nr").modifyValue(fieldValue.getValue());
		}
		sqlQuery.close();
		// The event tells listeners about the new row after station_nr has been filled in.
		fireChanged(new YDBOChangeEvent(YDBOChangeEvent.ROWS, 1, getRowCount(), 0, getActiveRowIndex(), getRowValues(iRow)));
		return iRow;
	}
}
