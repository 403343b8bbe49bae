/*
 * Dealer list sorted by bezeichnung, which is also the text each row shows when turned into a
 * string.
 */
package stationen.dbobejcts;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import stationen.YVMKPSession;
import stationen.rowdefs.YDefHaendler;

public class YRLHaendler extends YRowObjectList {

	@Override
	protected void construct() throws YProgramException {
		setOrder(new String[] {"bezeichnung"});
	}

	public YRLHaendler(YVMKPSession session)  throws YProgramException {
		super (session, new YDefHaendler());
		setToStringField("bezeichnung");
	}
}
