// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

/**
 * Tells the views of a list that it changed.
 */
public class YDBOChangeEvent {
	/** Kinds: only the active row moved, or the rows changed. */
	public static final int ACTIVE_ROW = 1;
	public static final int ROWS = 2;

	public final int kind;
	public final int nChangedRows;
	public final int nRows;
	public final int column;
	public final int activeRow;
	public final YRowValues rowValues;

	public YDBOChangeEvent(int kind, int nChangedRows, int nRows, int column, int activeRow, YRowValues rowValues) {
		this.kind = kind;
		this.nChangedRows = nChangedRows;
		this.nRows = nRows;
		this.column = column;
		this.activeRow = activeRow;
		this.rowValues = rowValues;
	}

}
