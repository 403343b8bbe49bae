// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.swing;

import jLibY.base.YException;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

public class Utils {

	public static void centerWindow(Window window) {
		window.setLocationRelativeTo(null);
	}

	public static void showYException(Component parent, YException e) {
		JOptionPane.showMessageDialog(parent, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
	}

}
