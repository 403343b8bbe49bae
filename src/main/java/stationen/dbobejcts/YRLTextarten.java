/*
 * Text types list whose rows show as their erlaeuterung. It is fetched once whenever a session is
 * created.
 */
package stationen.dbobejcts;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import stationen.YVMKPSession;
import stationen.rowdefs.YDefTextarten;

public class YRLTextarten extends YRowObjectList {

	@Override
	protected void construct() throws YProgramException {
		setToStringField("erlaeuterung");
	}

	public YRLTextarten(YVMKPSession session)  throws YProgramException {
		super (session, new YDefTextarten());
	}

}
