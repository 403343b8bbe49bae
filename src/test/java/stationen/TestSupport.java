package stationen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The two local databases of setup-db.sh, and ways to use the window as a user does.
 */
class TestSupport {
  static final String DB0URL = "jdbc:postgresql://localhost:5432/vmkprodukte_kronos";
  static final String DB2URL = "jdbc:postgresql://localhost:5432/vmkprodukte_morpheus";
  static final String USER = "stationen";
  static final String PASSWORD = "stationen";

  /** Empties both databases but for the text types; new ids start at 1000, above the tests' own. */
  static void clearDatabases() throws Exception {
    for (String url : new String[] { DB0URL, DB2URL }) {
      for (String table : new String[] { "haendler", "stationen", "texte", "startlog", "bewertungslog" })
        sql(url, "DELETE FROM " + table);
      for (String table : new String[] { "haendler", "stationen", "texte" })
        sql(url, "SELECT setval(?, 1000)", table + "_id_seq");
    }
  }

  static void sql(String url, String sql, Object... params) throws Exception {
    try (Connection c = DriverManager.getConnection(url, USER, PASSWORD);
         PreparedStatement s = c.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++)
        s.setObject(i + 1, params[i]);
      s.execute();
    }
  }

  /** The rows of a query, each as its columns joined by "|", the rows joined by ";". */
  static String query(String url, String sql) throws Exception {
    List<String> rows = new ArrayList<>();
    try (Connection c = DriverManager.getConnection(url, USER, PASSWORD);
         ResultSet r = c.createStatement().executeQuery(sql)) {
      while (r.next()) {
        List<String> row = new ArrayList<>();
        for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
          row.add(r.getString(i));
        rows.add(String.join("|", row));
      }
    }
    return String.join(";", rows);
  }

  /** Both databases hold the same rows for the query. */
  static String queryBoth(String sql) throws Exception {
    String rows = query(DB0URL, sql);
    org.junit.jupiter.api.Assertions.assertEquals(rows, query(DB2URL, sql), "Produktionsdatenbank");
    return rows;
  }

  @SuppressWarnings("unchecked")
  static <T> T field(Object object, String name) throws Exception {
    Field f = object.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(object);
  }

  static <T> T onEdt(Callable<T> callable) throws Exception {
    List<T> result = new ArrayList<>();
    List<Exception> failure = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.add(callable.call());
      } catch (Exception e) {
        failure.add(e);
      }
    });
    if (!failure.isEmpty())
      throw failure.get(0);
    return result.get(0);
  }

  static void edt(Runnable runnable) throws Exception {
    SwingUtilities.invokeAndWait(runnable);
  }

  /**
   * Clicks the button on the event thread and returns the message of the dialog that this shows,
   * after closing it, or null when none shows.
   */
  static String click(AbstractButton button) throws Exception {
    return act(() -> button.doClick(0));
  }

  /** Runs the action on the event thread as click does; an ended program ends the action. */
  static String act(Runnable action) throws Exception {
    AtomicBoolean done = new AtomicBoolean();
    SwingUtilities.invokeLater(() -> {
      try {
        action.run();
      } catch (SecurityException exit) {
        // System.exit, caught by an ExitTrap
      } finally {
        done.set(true);
      }
    });
    String message = waitFor(() -> {
      String shown = closeMessage(false);
      if (shown != null)
        waitFor(() -> done.get() ? "" : null);
      return shown != null ? shown : done.get() ? "" : null;
    });
    return message.isEmpty() ? null : message;
  }

  /** Closes the message dialog that shows and returns its message; null when none shows. */
  static String closeMessage(boolean wait) throws Exception {
    JDialog dialog = wait ? waitFor(() -> showingDialog(JOptionPane.class)) : showingDialog(JOptionPane.class);
    if (dialog == null)
      return null;
    String message = String.valueOf(components(dialog.getContentPane(), JOptionPane.class).get(0).getMessage());
    edt(dialog::dispose);
    return message;
  }

  /** The showing dialog whose content holds a component of the class, or null. */
  static JDialog showingDialog(Class<?> content) {
    for (Window window : Window.getWindows())
      if (window instanceof JDialog && window.isShowing()
          && !components(((JDialog) window).getContentPane(), content).isEmpty())
        return (JDialog) window;
    return null;
  }

  @SuppressWarnings("unchecked")
  static <T> List<T> components(Container container, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component component : container.getComponents()) {
      if (type.isInstance(component))
        found.add((T) component);
      if (component instanceof Container)
        found.addAll(components((Container) component, type));
    }
    return found;
  }

  /** Polls until the value is not null, for ten seconds at most. */
  static <T> T waitFor(Callable<T> value) throws Exception {
    for (int i = 0; i < 500; i++) {
      T t = value.call();
      if (t != null)
        return t;
      Thread.sleep(20);
    }
    throw new AssertionError("Zeit abgelaufen");
  }

  /** Catches System.exit while it is installed; status is null until the program tried to end. */
  static class ExitTrap extends SecurityManager implements AutoCloseable {
    volatile Integer status;

    @SuppressWarnings("removal")
    ExitTrap() {
      System.setSecurityManager(this);
    }

    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkExit(int status) {
      this.status = status;
      throw new SecurityException("System.exit(" + status + ")");
    }

    @Override
    @SuppressWarnings("removal")
    public void close() {
      System.setSecurityManager(null);
    }
  }
}
