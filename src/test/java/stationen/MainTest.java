/*
 * Runs Main.main on its own thread, with user.home pointed to a temporary folder whose .stationen
 * file holds both database URLs, and answers its login dialogs as a user would. One test logs in
 * to both databases and waits for the main window; the other cancels and expects exit status 0.
 * Afterwards user.home is restored and every frame is disposed.
 */
package stationen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stationen.TestSupport.*;

import jLibY.swing.DlgConnect;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Start and login through Main.main, with user.home in a temporary folder.
 */
class MainTest {
  @TempDir
  Path home;
  /**
   * Saved when the test object is created, so that restore can put it back.
   */
  private final String userHome = System.getProperty("user.home");

  @BeforeEach
  void config() throws Exception {
    System.setProperty("user.home", home.toString());
    Files.write(home.resolve(".stationen"), List.of("DB0URL=" + DB0URL, "DB2URL=" + DB2URL));
  }

  @AfterEach
  void restore() throws Exception {
    System.setProperty("user.home", userHome);
    // Disposing every frame keeps one test's windows from being found by the next.
    for (Frame frame : Frame.getFrames())
      edt(frame::dispose);
  }

  private static void start(String... args) {
    // main runs off the test thread so that the test can answer its dialogs; the SecurityException
    // an ExitTrap throws on System.exit ends the thread quietly.
    new Thread(() -> {
      try {
        Main.main(args);
      } catch (SecurityException exit) {
        // System.exit, caught by an ExitTrap
      }
    }).start();
  }

  /** Fills the login dialog of that title, which shows the URL, and clicks the button. */
  private static void login(String title, String url, String password, String button) throws Exception {
    // Waits for a showing dialog that holds text fields and has the matching title; its first
    // field holds the URL, and the next two take user and password.
    DlgConnect dialog = waitFor(() -> {
      DlgConnect shown = (DlgConnect) showingDialog(JTextField.class);
      return shown != null && shown.getTitle().equals(title) ? shown : null;
    });
    List<JTextField> fields = components(dialog.getContentPane(), JTextField.class);
    assertEquals(url, fields.get(0).getText());
    edt(() -> {
      fields.get(1).setText(USER);
      fields.get(2).setText(password);
      for (AbstractButton b : components(dialog.getContentPane(), AbstractButton.class))
        if (b.getText().equals(button))
          b.doClick(0);
    });
  }

  @Test
  void anmeldenOeffnetDasHauptfenster() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // main's output goes to a buffer so that the test can look for the SQL printed with -l.
    System.setOut(new PrintStream(log, true));
    try {
      start("-l");
      // A wrong password brings a message naming stationen, and then the same dialog again.
      login("Verwaltungsdatenbank", DB0URL, "falsch", "OK");
      assertTrue(closeMessage(true).contains("stationen"));
      login("Verwaltungsdatenbank", DB0URL, PASSWORD, "OK");
      login("Produktionsdatenbank", DB2URL, PASSWORD, "OK");
      waitFor(() -> {
        for (Frame frame : Frame.getFrames())
          if (frame instanceof FrmNavigator && frame.isShowing())
            return frame;
        return null;
      });
    } finally {
      System.setOut(out);
    }
    assertTrue(Files.readAllLines(home.resolve(".stationen")).containsAll(List.of("DB0URL=" + DB0URL, "DB2URL=" + DB2URL)));
    // The text-type query appears in the output once the main window is up.
    assertTrue(log.toString().contains("SELECT textart_id, code, erlaeuterung FROM textarten"));
  }

  @Test
  void abbrechenBeendetMitStatus0() throws Exception {
    try (ExitTrap exit = new ExitTrap()) {
      start();
      // Cancelling the first login ends the program with status 0.
      login("Verwaltungsdatenbank", DB0URL, "", "Abbrechen");
      assertEquals(0, waitFor(() -> exit.status));
    }
  }
}
