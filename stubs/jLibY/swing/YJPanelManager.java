// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.swing;

import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Binds the components of a panel that are named after the list's panel display fields to those
 * fields of the active row: they show the values, and what the user enters is written back.
 */
public class YJPanelManager {
	private final YRowObjectList list;
	private final Map<Component, Integer> columns = new LinkedHashMap<>();
	private boolean loading;

	private YJPanelManager(JPanel panel, YRowObjectList list) {
		this.list = list;
		bind(panel);
		list.addChangeListener(evt -> load());
		load();
	}

	public static YJPanelManager createPanelManager(JPanel panel, YRowObjectList list) {
		return new YJPanelManager(panel, list);
	}

	private void bind(Container container) {
		for (Component component : container.getComponents()) {
			int column = list.getRowDefinition().indexOf(component.getName());
			boolean isPanelField = false;
			for (int panelColumn : list.getPanelColumns())
				isPanelField |= panelColumn == column;
			if (isPanelField && component instanceof JTextComponent) {
				JTextComponent text = (JTextComponent) component;
				text.getDocument().addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent evt) { write(column, text.getText()); }
					public void removeUpdate(DocumentEvent evt) { write(column, text.getText()); }
					public void changedUpdate(DocumentEvent evt) { write(column, text.getText()); }
				});
			} else if (isPanelField && component instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox) component;
				checkBox.addItemListener(evt -> write(column, String.valueOf(checkBox.isSelected())));
			} else if (component instanceof Container) {
				bind((Container) component);
				continue;
			}
			if (isPanelField)
				columns.put(component, column);
		}
	}

	private void write(int column, String value) {
		YRowValues rowValues = list.getActiveRowValues();
		if (!loading && rowValues != null)
			rowValues.getFieldValue(column).modifyValue(value);
	}

	/**
	 * Shows the active row; without one, the components are empty and disabled.
	 */
	private void load() {
		YRowValues rowValues = list.getActiveRowValues();
		loading = true;
		for (Map.Entry<Component, Integer> entry : columns.entrySet()) {
			String value = rowValues == null ? "" : rowValues.getFieldValue(entry.getValue()).getValue();
			entry.getKey().setEnabled(rowValues != null);
			if (entry.getKey() instanceof JCheckBox)
				((JCheckBox) entry.getKey()).setSelected(value.equals("true"));
			else if (!((JTextComponent) entry.getKey()).getText().equals(value))
				((JTextComponent) entry.getKey()).setText(value);
		}
		loading = false;
	}

}
