// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.swing;

import jLibY.database.YColumnDefinition;
import jLibY.database.YDBOChangeEvent;
import jLibY.database.YDatabaseList;
import jLibY.database.YFieldValue;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Shows a list's table display fields in a JTable. Booleans are check boxes, look-up columns show
 * the chosen row and offer the look-up list's rows; editable columns of a YRowObjectList are edited
 * in place. The selected row is the list's active row.
 */
public class YJTableManager extends AbstractTableModel {
	private final JTable table;
	private final YDatabaseList list;
	private final int[] columns;
	private boolean updating;

	private YJTableManager(JTable table, YDatabaseList list) {
		this.table = table;
		this.list = list;
		columns = list.getTableColumns();
		table.setModel(this);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		for (int c = 0; c < columns.length; c++)
			if (list.getLookUp(columns[c]) != null)
				table.getColumnModel().getColumn(c).setCellEditor(createLookUpEditor(list.getLookUp(columns[c])));
		table.getSelectionModel().addListSelectionListener(evt -> {
			if (!updating && !evt.getValueIsAdjusting()) {
				updating = true;
				try {
					list.setActiveRowIndex(table.getSelectedRow());
				} finally {
					updating = false;
				}
			}
		});
		list.addChangeListener(this::changed);
	}

	public static YJTableManager createTableManager(JTable table, YDatabaseList list) {
		return new YJTableManager(table, list);
	}

	/**
	 * Offers "" (no row) and the look-up list's rows as they are when editing starts.
	 */
	private static DefaultCellEditor createLookUpEditor(YRowObjectList lookUp) {
		JComboBox<Object> comboBox = new JComboBox<>();
		return new DefaultCellEditor(comboBox) {
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
				DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
				model.addElement("");
				for (int i = 0; i < lookUp.getRowCount(); i++)
					model.addElement(lookUp.getRowValues(i));
				comboBox.setModel(model);
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
		};
	}

	/**
	 * Shows the rows and the active row anew, unless the table's own selection moved it.
	 */
	private void changed(YDBOChangeEvent evt) {
		if (updating)
			return;
		updating = true;
		try {
			fireTableDataChanged();
			int row = list.getActiveRowIndex();
			if (row >= 0 && row < table.getRowCount()) {
				table.setRowSelectionInterval(row, row);
				table.scrollRectToVisible(table.getCellRect(row, 0, true));
			} else
				table.clearSelection();
		} finally {
			updating = false;
		}
	}

	private YColumnDefinition columnDefinition(int column) {
		return list.getRowDefinition().getColumnDefinition(columns[column]);
	}

	private static int idColumn(YRowObjectList lookUp) {
		return lookUp.getRowDefinition().indexOf(lookUp.getIdColumnDefinition().getName());
	}

	@Override
	public int getRowCount() {
		return list.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnDefinition(column).getLabel();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return columnDefinition(column).getType() == 7 ? Boolean.class
				: list.getLookUp(columns[column]) != null ? Object.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return list instanceof YRowObjectList && columnDefinition(column).isEditable();
	}

	/**
	 * A look-up column gives the chosen row, or the id when the look-up list lacks it.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		YFieldValue fieldValue = list.getRowValues(row).getFieldValue(columns[column]);
		YRowObjectList lookUp = list.getLookUp(columns[column]);
		if (lookUp != null) {
			YRowValues chosen = lookUp.findRow(fieldValue.getValue(), idColumn(lookUp));
			return chosen != null ? chosen : fieldValue.getValue();
		}
		if (columnDefinition(column).getType() == 7)
			return fieldValue.getValue().equals("true");
		return fieldValue.getValue();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		YRowObjectList lookUp = list.getLookUp(columns[column]);
		if (lookUp != null && value instanceof YRowValues)
			value = ((YRowValues) value).getFieldValue(idColumn(lookUp)).getValue();
		list.getRowValues(row).getFieldValue(columns[column]).modifyValue(value == null ? null : value.toString());
	}

}
