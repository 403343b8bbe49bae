// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.swing;

import jLibY.utils.YConfigFile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login dialog: database URL (from the config entry DBURL), user and password.
 */
public class DlgConnect extends JDialog {
	private final YConfigFile configFile;
	private final JTextField fldURL = new JTextField();
	private final JTextField fldUser = new JTextField();
	private final JPasswordField fldPassword = new JPasswordField();
	private boolean confirmed;

	public DlgConnect(YConfigFile configFile) {
		super((Frame) null, true);
		this.configFile = configFile;
		fldURL.setText(configFile.findValue("DBURL"));
		JPanel panFields = new JPanel(new GridLayout(0, 1));
		panFields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panFields.add(new JLabel("Datenbank-URL:"));
		panFields.add(fldURL);
		panFields.add(new JLabel("Benutzer:"));
		panFields.add(fldUser);
		panFields.add(new JLabel("Passwort:"));
		panFields.add(fldPassword);
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(evt -> close(true));
		JButton btnCancel = new JButton("Abbrechen");
		btnCancel.addActionListener(evt -> close(false));
		JPanel panButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panButtons.add(btnOk);
		panButtons.add(btnCancel);
		getContentPane().add(panFields, BorderLayout.CENTER);
		getContentPane().add(panButtons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btnOk);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Shows the dialog until it is closed: true on OK, after the URL is stored under DBURL.
	 */
	public boolean execute() {
		confirmed = false;
		Utils.centerWindow(this);
		setVisible(true);
		if (confirmed)
			configFile.setEntry("DBURL", getURL());
		return confirmed;
	}

	private void close(boolean confirmed) {
		this.confirmed = confirmed;
		setVisible(false);
	}

	public String getURL() {
		return fldURL.getText().trim();
	}

	public String getUser() {
		return fldUser.getText().trim();
	}

	public String getPassword() {
		return new String(fldPassword.getPassword());
	}

}
