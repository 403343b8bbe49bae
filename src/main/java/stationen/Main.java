/*
 * Starts the desktop tool. It sets a platform look and feel and reads two database URLs from a
 * config file in the user's home directory. It then opens two login dialogs in turn, the
 * administration database first and then the production database, and repeats each one until a
 * session opens or the user cancels. The single config entry DBURL carries the URL for each dialog
 * and is read back after a successful login to store it under DB0URL or DB2URL. Once both sessions
 * exist, the config is written and the navigator window is built on the Swing event thread with
 * both sessions.
 */
package stationen;

import jLibY.base.YException;
import jLibY.base.YUserException;
import jLibY.swing.DlgConnect;
import jLibY.swing.Utils;
import jLibY.utils.YConfigFile;

import java.awt.EventQueue;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Main {
	private static YConfigFile configFile;
	private static DlgConnect dlgConnect0;
	private static DlgConnect dlgConnect2;
	private static YVMKPSession	session0;
	private static YVMKPSession	session2;
	
	public static void main(String args[]) {
		// Empty means "not configured". Both stay empty when the config file does not exist, so
		// the built-in defaults below apply.
		String DB0URL = "";
		String DB2URL = "";
		// A look-and-feel failure only shows a message and startup goes on. Names matching neither
		// check get no call at all; isUnix matches "nux", so Linux gets GTK.
		if (isWindows()) 
			try {
				  UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception e) {
			      JOptionPane.showMessageDialog(null, e.getMessage()," Fehler", JOptionPane.ERROR_MESSAGE);
			}
		else if (isUnix()) 
			try {
				  UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			} catch (Exception e) {
			      JOptionPane.showMessageDialog(null, e.getMessage()," Fehler", JOptionPane.ERROR_MESSAGE);
			}
		try {
			configFile = new YConfigFile(System.getProperty("user.home") + "/.stationen");
			if (configFile.fileExists()) {
				DB0URL = configFile.findValue("DB0URL");
				DB2URL = configFile.findValue("DB2URL");
			}
			if (DB0URL.isEmpty())
				DB0URL = "jdbc:postgresql://db.example:5433/vmkprodukte_kronos";
			if (DB2URL.isEmpty())
				DB2URL = "jdbc:postgresql://db.example:5433/vmkprodukte_morpheus";
			// DBURL is shared by both dialogs: it holds the administration URL while dlgConnect0
			// is created and used, and is switched to DB2URL before the second dialog.
			configFile.setEntry("DBURL", DB0URL);
			dlgConnect0 = new DlgConnect(configFile);
			dlgConnect0.setTitle("Verwaltungsdatenbank");
			dlgConnect0.setSize(300, 250);
			
			// Cancel exits with status 0. A YUserException from opening the session shows its
			// message and reopens the dialog. Any other YException leaves through the outer catch
			// and exits with status 1.
			bereitVW: while (true) {
				if (!dlgConnect0.execute())  
					System.exit(0);
				YVMKPDatabase database = new YVMKPDatabase(dlgConnect0.getURL());
				// With "-l" as the first argument, SQL logging is switched on for each newly
				// created database object, on every attempt.
				if ((args.length > 0) && args[0].equals("-l"))
					database.setSqlLog(true);
				try {
					session0 = new YVMKPSession(database, dlgConnect0.getUser(), dlgConnect0.getPassword());
					// DB0URL is overwritten only when DBURL is non-empty, so an empty entry keeps
					// the earlier value.
					String DBURL = configFile.findValue("DBURL");
					if (!DBURL.isEmpty())
						configFile.setEntry("DB0URL", DBURL);
				} 
				catch (YUserException pe) {
			        JOptionPane.showMessageDialog(null, pe.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
					continue bereitVW;
				} 
				break bereitVW;
			}
			configFile.setEntry("DBURL", DB2URL);

			dlgConnect2 = new DlgConnect(configFile);
			dlgConnect2.setTitle("Produktionsdatenbank");
			dlgConnect2.setSize(300, 250);
			
			bereitPR: while (true) {
				if (!dlgConnect2.execute())  
					System.exit(0);
				YVMKPDatabase database = new YVMKPDatabase(dlgConnect2.getURL());
				if ((args.length > 0) && args[0].equals("-l"))
					database.setSqlLog(true);
				try {
					session2 = new YVMKPSession(database, dlgConnect2.getUser(), dlgConnect2.getPassword());
					String DBURL = configFile.findValue("DBURL");
					if (!DBURL.isEmpty())
						configFile.setEntry("DB2URL", DBURL);
				} 
				catch (YUserException pe) {
			        JOptionPane.showMessageDialog(null, pe.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
					continue bereitPR;
				} 
				break bereitPR;
			}

			// The file is written only after both logins succeed; cancelling either dialog exits
			// first, so nothing is saved.
			configFile.write();
			
			// session0 and session2 are static fields set above and read here on the event thread.
			// A YException while building the window shows a message and exits with status 1.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						FrmNavigator frmNavigator = new FrmNavigator(session0, session2);
						frmNavigator.setSize(1024, 768);
						Utils.centerWindow(frmNavigator);
						frmNavigator.setIconImage(getImage());
						frmNavigator.setVisible(true);
						frmNavigator.toFront();
					} catch (YException e) {
				        JOptionPane.showMessageDialog(null, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
				}
			});
		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	/**
	 * The path is relative to the stationen package. Returns null when the icon is missing, and
	 * setIconImage then receives null.
	 */
	public static Image getImage() {
		URL imgURL = Main.class.getResource("icons/icon.png");
		if (imgURL != null) 
			return new ImageIcon(imgURL).getImage();
		else 
			return null;
	}

	 /**
	  * Lowercased once at class initialization, before main runs; each helper below only checks
	  * for a substring.
	  */
	 private static String OS = System.getProperty("os.name").toLowerCase();
	 
	 public static boolean isWindows() {
		 return (OS.indexOf("win") >= 0);
	 }
	 
	 public static boolean isMac() {
		 return (OS.indexOf("mac") >= 0);
	 }
	 
	 public static boolean isUnix() {
		 return (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0 );
	 }
	 
	 public static boolean isSolaris() {
		 return (OS.indexOf("sunos") >= 0);
	 }
	 
}
