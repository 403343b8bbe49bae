// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of one table, to edit and save. A saved row whose display fields are all empty is
 * deleted by the next save.
 */
public class YRowObjectList extends YDatabaseList {
	// Set from construct(), which runs in the super constructor: these fields take no initializer.
	private String masterColumn;
	private String[] order;
	/** The master of the last fetch(int), null after fetch(). */
	private Integer master;

	public YRowObjectList(YSession session, YStandardRowDefinition rowDefinition) throws YProgramException {
		super(session, rowDefinition);
	}

	@Override
	public YStandardRowDefinition getRowDefinition() {
		return (YStandardRowDefinition) super.getRowDefinition();
	}

	public YColumnDefinition getIdColumnDefinition() {
		return getRowDefinition().getIdColumnDefinition();
	}

	public YColumnDefinition getColumnDefinition(String name) throws YProgramException {
		return getRowDefinition().getColumnDefinition(name);
	}

	/**
	 * The column that fetch(int) filters by and appendRow() presets.
	 */
	public void setMasterColumn(String column) {
		masterColumn = column;
	}

	public void setOrder(String[] order) {
		this.order = order;
	}

	public YPostableRowDefinition getFkEmbeddedRowDefinition(String column) throws YProgramException {
		return ((YFkEmbeddedColumnDefinition) getColumnDefinition(column)).getEmbeddedRowDefinition();
	}

	/**
	 * Adds a column that shows the column of the embedded row; a change to it is saved into the
	 * foreign key that embeds that row.
	 */
	public YColumnDefinition addAliasDefinition(String name, YPostableRowDefinition embeddedRowDefinition, String column)
			throws YProgramException {
		String foreignKey = null;
		for (int i = 0; i < getRowDefinition().getNColumns(); i++)
			if (getRowDefinition().getColumnDefinition(i) instanceof YFkEmbeddedColumnDefinition
					&& ((YFkEmbeddedColumnDefinition) getRowDefinition().getColumnDefinition(i)).getEmbeddedRowDefinition() == embeddedRowDefinition)
				foreignKey = getRowDefinition().getColumnDefinition(i).getName();
		YColumnDefinition columnDefinition = getRowDefinition().addColumnDefinition(name,
				embeddedRowDefinition.getColumnDefinition(column).getType());
		columnDefinition.setAliasOf(foreignKey);
		return columnDefinition;
	}

	/**
	 * All rows of the table; pending changes are dropped.
	 */
	public YDatabaseList fetch() throws YException {
		master = null;
		load(select(""));
		return this;
	}

	/**
	 * The rows whose master column equals the master; pending changes are dropped.
	 */
	@Override
	public YDatabaseList fetch(int master) throws YException {
		this.master = master;
		load(select(" WHERE " + masterColumn + " = ?"), master);
		return this;
	}

	private String select(String where) {
		YStandardRowDefinition rowDefinition = getRowDefinition();
		List<String> columns = new ArrayList<>();
		for (int i = 0; i < rowDefinition.getNColumns(); i++)
			if (rowDefinition.getColumnDefinition(i).isStored())
				columns.add(rowDefinition.getColumnDefinition(i).getName());
		return "SELECT " + String.join(", ", columns) + " FROM " + rowDefinition.getTableName() + where
				+ " ORDER BY " + (order == null ? getIdColumnDefinition().getName() : String.join(", ", order));
	}

	/**
	 * Every row is read by fetch, so all values are loaded already.
	 */
	public void requestRowValues() {
	}

	/**
	 * Reads the field's column of the query's current row into the field.
	 */
	protected void getQueryResult(YFieldValue fieldValue) throws YException {
		sqlQuery.read(fieldValue);
	}

	/**
	 * Appends a new active row with the column defaults, the fetched master and a new id. The id is
	 * handed out here, so that a copy of the row elsewhere keeps it.
	 */
	public int appendRow() throws YException {
		String id = String.valueOf(session.getDatabase().nextId(getRowDefinition().getTableName()));
		YRowValues rowValues = appendRowValues();
		for (int i = 0; i < getRowDefinition().getNColumns(); i++)
			rowValues.getFieldValue(i).modifyValue(getRowDefinition().getColumnDefinition(i).getDefault());
		if (master != null)
			rowValues.getFieldValue(masterColumn).modifyValue(String.valueOf(master));
		rowValues.getFieldValue(getIdColumnDefinition().getName()).modifyValue(id);
		setActiveRowIndex(rows.size() - 1);
		return rows.size() - 1;
	}

	/**
	 * Appends a new empty row, for code to fill.
	 */
	public YRowValues appendRowValues() {
		YRowValues rowValues = new YRowValues(this, true);
		rows.add(rowValues);
		return rowValues;
	}

	/**
	 * A row is new, changed or cleared.
	 */
	public boolean hasChanged() {
		for (YRowValues rowValues : rows)
			if (rowValues.hasChanged())
				return true;
		return false;
	}

	/**
	 * Back to the fetched state.
	 */
	public void revert() throws YException {
		rows.removeIf(YRowValues::isNew);
		for (YRowValues rowValues : rows)
			rowValues.revert();
		activeRow = -1;
		fireRowsChanged();
	}

	public void clearActiveDispValues() throws YException {
		if (getActiveRowValues() == null)
			throw new YUserException("Bitte erst eine Zeile ausw\u00e4hlen.");
		getActiveRowValues().clearDispValues();
		fireRowsChanged();
	}

	/**
	 * Called before a row is inserted or updated.
	 */
	protected void beforeRow(int iAbsRow, YRowValues rowValues) throws YException {
	}

	/**
	 * Saves and commits.
	 */
	public void post() throws YException {
		postUncommited();
		commitPost();
	}

	/**
	 * Saves without commit; commitPost() or rollbackPost() follows. Nothing is written when a
	 * not-null column is empty. A database error rolls back, and the changes stay pending.
	 */
	public void postUncommited() throws YException {
		YStandardRowDefinition rowDefinition = getRowDefinition();
		String table = rowDefinition.getTableName();
		String idName = getIdColumnDefinition().getName();
		List<String> statements = new ArrayList<>();
		List<Object[]> parameters = new ArrayList<>();
		for (int iRow = 0; iRow < rows.size(); iRow++) {
			YRowValues rowValues = rows.get(iRow);
			if (rowValues.isDispEmpty()) {
				if (!rowValues.isNew()) {
					statements.add("DELETE FROM " + table + " WHERE " + idName + " = ?");
					parameters.add(new Object[] { rowValues.getAsString(idName) });
				}
				continue;
			}
			if (!rowValues.hasChanged())
				continue;
			beforeRow(iRow, rowValues);
			List<String> columns = new ArrayList<>();
			List<Object> values = new ArrayList<>();
			for (int i = 0; i < rowDefinition.getNColumns(); i++)
				if (rowDefinition.getColumnDefinition(i).getAliasOf() != null)
					rowValues.getFieldValue(rowDefinition.getColumnDefinition(i).getAliasOf())
							.modifyValue(rowValues.getFieldValue(i).getValue());
			for (int i = 0; i < rowDefinition.getNColumns(); i++) {
				YColumnDefinition columnDefinition = rowDefinition.getColumnDefinition(i);
				YFieldValue fieldValue = rowValues.getFieldValue(i);
				if (!columnDefinition.isStored())
					continue;
				if (columnDefinition.isNotNull() && fieldValue.isNull())
					throw new YUserException("\"" + columnDefinition.getLabel() + "\" darf nicht leer sein.");
				if (rowValues.isNew() || fieldValue.hasChanged()) {
					columns.add(columnDefinition.getName());
					values.add(fieldValue.isNull() ? null : fieldValue.getValue());
				}
			}
			if (columns.isEmpty())
				continue;
			if (rowValues.isNew())
				statements.add("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
						+ String.join(", ", Collections.nCopies(columns.size(), "?")) + ")");
			else {
				statements.add("UPDATE " + table + " SET " + String.join(" = ?, ", columns) + " = ? WHERE " + idName + " = ?");
				values.add(rowValues.getAsString(idName));
			}
			parameters.add(values.toArray());
		}
		YPGDatabase database = session.getDatabase();
		if (!database.inTransaction)
			database.begin();
		try {
			for (int i = 0; i < statements.size(); i++)
				sqlQuery.execute(statements.get(i), parameters.get(i));
		} catch (YException e) {
			database.rollback();
			throw e;
		} finally {
			sqlQuery.close();
		}
	}

	/**
	 * Commits what postUncommited() wrote; the list then holds what is stored.
	 */
	public void commitPost() throws YException {
		session.getDatabase().commit();
		YRowValues active = getActiveRowValues();
		rows.removeIf(YRowValues::isDispEmpty);
		for (YRowValues rowValues : rows)
			rowValues.accept();
		activeRow = rows.indexOf(active);
		fireRowsChanged();
	}

	/**
	 * Rolls back what postUncommited() wrote, because of the error that the caller passes on; the
	 * changes stay pending.
	 */
	public void rollbackPost(YException cause) throws YException {
		session.getDatabase().rollback();
	}

}
