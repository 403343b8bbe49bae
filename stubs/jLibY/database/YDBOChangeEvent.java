// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

/**
 * Tells the views of a list that it changed; they show the list's rows and active row anew.
 */
public class YDBOChangeEvent {
	/** Kinds: only the active row moved, or the rows changed. */
	public static final int ACTIVE_ROW = 1;
	public static final int ROWS = 2;

	public YDBOChangeEvent(int kind, int nChangedRows, int nRows, int column, int activeRow, YRowValues rowValues) {
	}

}
