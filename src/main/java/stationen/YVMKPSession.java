/*
 * Opens a session on the given database and, while being constructed, fetches the text types list
 * and adds it to the session, where other lists can request it.
 */
package stationen;

import jLibY.base.YException;
import jLibY.database.YRowObjectList;
import jLibY.database.YSession;
import jLibY.swing.Utils;

import java.awt.Component;

import stationen.dbobejcts.YRLTextarten;

public class YVMKPSession extends YSession {

	YVMKPSession(YVMKPDatabase database, String user, String password)
			throws YException {
		super(database, user, password);
		addRowObjectList((YRowObjectList) new YRLTextarten(this).fetch());
	}

	/**
	 * The exception is shown only when parent is an AWT Component; otherwise nothing is shown.
	 */
	@Override
	public void showYException(Object parent, YException pe) {
		if (parent instanceof Component)
			Utils.showYException((Component)parent, pe);
	}

}
