// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YException;
import jLibY.base.YProgramException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The rows that a SELECT gives, for reading. Subclasses set the SELECT in construct().
 */
public class YDatabaseList {
	protected YSession session;
	/** Query object on the session's database. */
	protected YSqlQuery sqlQuery;
	private final YRowDefinition rowDefinition;
	final List<YRowValues> rows = new ArrayList<>();
	private final List<Consumer<YDBOChangeEvent>> listeners = new ArrayList<>();
	private String paramSelect;
	private int[] tableColumns = {};
	private int[] panelColumns = {};
	private int toStringColumn = -1;
	private final Map<Integer, YRowObjectList> lookUps = new HashMap<>();
	int activeRow = -1;

	public YDatabaseList(YSession session, YRowDefinition rowDefinition) throws YProgramException {
		this.session = session;
		this.rowDefinition = rowDefinition;
		sqlQuery = new YSqlQuery(session.getDatabase());
		construct();
	}

	protected void construct() throws YProgramException {
	}

	public YSession getSession() {
		return session;
	}

	public YRowDefinition getRowDefinition() {
		return rowDefinition;
	}

	/**
	 * The SELECT of fetch(int): ":mid:" stands for the parameter.
	 */
	public void setParamSelect(String sql) {
		paramSelect = sql;
	}

	public YDatabaseList fetch(int mid) throws YException {
		load(paramSelect.replace(":mid:", "?"), mid);
		return this;
	}

	/**
	 * Replaces the rows by those of the query; no row is active afterwards.
	 */
	void load(String sql, Object... params) throws YException {
		rows.clear();
		activeRow = -1;
		try {
			sqlQuery.execute(sql, params);
			while (sqlQuery.next()) {
				YRowValues rowValues = new YRowValues(this, false);
				for (int i = 0; i < rowDefinition.getNColumns(); i++)
					if (rowDefinition.getColumnDefinition(i).isStored())
						sqlQuery.read(rowValues.getFieldValue(i));
				for (int i = 0; i < rowDefinition.getNColumns(); i++)
					if (rowDefinition.getColumnDefinition(i).getAliasOf() != null)
						rowValues.getFieldValue(i).gotValue(rowValues.getAsString(rowDefinition.getColumnDefinition(i).getAliasOf()));
				rows.add(rowValues);
			}
		} finally {
			sqlQuery.close();
			fireRowsChanged();
		}
	}

	public void reset() throws YException {
		rows.clear();
		activeRow = -1;
		fireRowsChanged();
	}

	/**
	 * The fields that a table shows.
	 */
	public void setDispFields(String[] tableFields) throws YProgramException {
		setDispFields(tableFields, new String[0]);
	}

	/**
	 * The fields that a table shows, and those that a panel binds. Together they are the display
	 * fields.
	 */
	public void setDispFields(String[] tableFields, String[] panelFields) throws YProgramException {
		tableColumns = columnIndexes(tableFields);
		panelColumns = columnIndexes(panelFields);
	}

	private int[] columnIndexes(String[] names) throws YProgramException {
		int[] columns = new int[names.length];
		for (int i = 0; i < names.length; i++)
			columns[i] = rowDefinition.getColumnIndex(names[i]);
		return columns;
	}

	public int[] getTableColumns() {
		return tableColumns;
	}

	public int[] getPanelColumns() {
		return panelColumns;
	}

	int[] getDispColumns() {
		int[] columns = new int[tableColumns.length + panelColumns.length];
		System.arraycopy(tableColumns, 0, columns, 0, tableColumns.length);
		System.arraycopy(panelColumns, 0, columns, tableColumns.length, panelColumns.length);
		return columns;
	}

	public void setToStringField(String column) throws YProgramException {
		toStringColumn = rowDefinition.getColumnIndex(column);
	}

	int getToStringColumn() {
		return toStringColumn;
	}

	/**
	 * The column holds ids of the other list's rows.
	 */
	public void setLookUp(String column, YRowObjectList lookUp) throws YProgramException {
		lookUps.put(rowDefinition.getColumnIndex(column), lookUp);
	}

	/**
	 * The list whose rows the column points to, or null.
	 */
	public YRowObjectList getLookUp(int column) {
		return lookUps.get(column);
	}

	public int getRowCount() {
		return rows.size();
	}

	public YRowValues getRowValues(int row) {
		return rows.get(row);
	}

	public String getAsString(int row, String column) throws YProgramException {
		return rows.get(row).getAsString(column);
	}

	public YFieldValue getFieldValue(int row, String column) throws YProgramException {
		return rows.get(row).getFieldValue(column);
	}

	/**
	 * The first row whose column reads as the value, else null.
	 */
	public YRowValues findRow(String value, String column) throws YProgramException {
		return findRow(value, rowDefinition.getColumnIndex(column));
	}

	public YRowValues findRow(String value, int column) {
		for (YRowValues rowValues : rows)
			if (rowValues.getFieldValue(column).getValue().equals(value))
				return rowValues;
		return null;
	}

	public int getActiveRowIndex() {
		return activeRow;
	}

	public void setActiveRowIndex(int row) {
		activeRow = row;
		fireChanged(new YDBOChangeEvent(YDBOChangeEvent.ACTIVE_ROW, 0, rows.size(), 0, row, getActiveRowValues()));
	}

	/**
	 * Null when no row is active.
	 */
	public YRowValues getActiveRowValues() {
		return activeRow < 0 ? null : rows.get(activeRow);
	}

	public void addChangeListener(Consumer<YDBOChangeEvent> listener) {
		listeners.add(listener);
	}

	protected void fireChanged(YDBOChangeEvent event) {
		for (Consumer<YDBOChangeEvent> listener : listeners)
			listener.accept(event);
	}

	void fireRowsChanged() {
		fireChanged(new YDBOChangeEvent(YDBOChangeEvent.ROWS, rows.size(), rows.size(), 0, activeRow, getActiveRowValues()));
	}

}
