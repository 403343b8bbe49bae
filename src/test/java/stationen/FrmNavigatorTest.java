/*
 * Drives a FrmNavigator built on one session per local database through its own buttons, tables
 * and fields, which it reads by name with reflection. It checks the dialog messages and the rows
 * that end up in the databases. A click returns the text of the message dialog it raised, or null
 * when none showed, so assertNull means the action passed without a message. queryBoth fails
 * unless both databases return the same rows. Each test starts from emptied databases and a newly
 * shown window, and disposes the window afterwards.
 */
package stationen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stationen.TestSupport.*;

import jLibY.database.YRowObjectList;

import java.awt.event.WindowEvent;
import java.time.LocalDate;
import java.time.temporal.IsoFields;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main window on the two local databases, joined as Main joins it.
 */
class FrmNavigatorTest {
  /**
   * The window under test, replaced before each test and disposed after it.
   */
  private FrmNavigator frm;

  @BeforeEach
  void start() throws Exception {
    // Later assertions count every row of haendler, stationen and texte, and sequence ids start
    // above the ids the tests insert themselves.
    clearDatabases();
    // The window is created, sized and shown on the event thread before any test touches it.
    frm = onEdt(() -> {
      FrmNavigator f = new FrmNavigator(
        new YVMKPSession(new YVMKPDatabase(DB0URL), USER, PASSWORD),
        new YVMKPSession(new YVMKPDatabase(DB2URL), USER, PASSWORD));
      f.setSize(1024, 768);
      f.setVisible(true);
      return f;
    });
  }

  @AfterEach
  void close() throws Exception {
    edt(frm::dispose);
  }

  /**
   * The cast to T is unchecked, so a field of the wrong type only fails where the caller uses it.
   */
  private <T> T get(String name) throws Exception {
    return field(frm, name);
  }

  private String click(String button) throws Exception {
    return TestSupport.click((AbstractButton) get(button));
  }

  /**
   * The value goes through the table's setValueAt on the event thread, without opening a cell
   * editor.
   */
  private void cell(String table, int row, int column, Object value) throws Exception {
    JTable t = get(table);
    edt(() -> t.setValueAt(value, row, column));
  }

  private void type(String component, String text) throws Exception {
    JTextComponent c = get(component);
    edt(() -> c.setText(text));
  }

  /**
   * The window takes the selected row as the chosen dealer or station for later clicks; without a
   * selection, btnHaendlerFetch is refused.
   */
  private void select(String table, int row) throws Exception {
    JTable t = get(table);
    edt(() -> t.setRowSelectionInterval(row, row));
  }

  /** Chooses the item of the look-up cell's editor, as a user does; the choice ends the edit. */
  private void choose(String table, int row, int column, int item) throws Exception {
    JTable t = get(table);
    edt(() -> {
      // editCellAt must come first so that getEditorComponent returns the combo box of this cell.
      t.editCellAt(row, column);
      ((JComboBox<?>) t.getEditorComponent()).setSelectedIndex(item);
    });
  }

  private YRowObjectList list(String name) throws Exception {
    return get(name);
  }

  /**
   * Writes straight into one database, bypassing the window.
   */
  private static void haendler(String url, int id, String bezeichnung) throws Exception {
    sql(url, "INSERT INTO haendler (haendler_id, bezeichnung) VALUES (?, ?)", id, bezeichnung);
  }

  /** Dealer 1 "Alpha" with station 10 (Nr. 5, "Halle") in both databases, loaded. */
  private void haendlerLaden() throws Exception {
    // The same rows go into both databases, so neither fetch reports a mismatch.
    for (String url : new String[] { DB0URL, DB2URL }) {
      haendler(url, 1, "Alpha");
      sql(url, "INSERT INTO stationen (station_id, station_nr, haendler_id, station_key, standort) "
        + "VALUES (10, 5, 1, 'k5', 'Halle')");
    }
    assertNull(click("btnHaendlerUebersichtFetch"));
    select("tblHaendler", 0);
    assertNull(click("btnHaendlerFetch"));
  }

  @Test
  void uebersichtLadenProduktionGewinnt() throws Exception {
    haendler(DB0URL, 1, "Alpha");
    haendler(DB0URL, 3, "Gamma");
    haendler(DB2URL, 1, "Alpha Prod");
    haendler(DB2URL, 2, "Aaron");
    // Dealer 1 is named differently, 3 exists only in the administration database and 2 only in
    // production. The fetch reports a mismatch but still merges: the production name wins for 1, 3
    // shows an empty name, and 2 is added.
    assertTrue(click("btnHaendlerUebersichtFetch").startsWith("Übereinstimmungsfehler"));
    YRowObjectList rl = list("rlHaendler");
    assertEquals("Alpha Prod", rl.findRow("1", "haendler_id").getAsString("bezeichnung"));
    assertEquals("", rl.findRow("3", "haendler_id").getAsString("bezeichnung"));
    assertEquals("Aaron", rl.findRow("2", "haendler_id").getAsString("bezeichnung"));
    // The merged list counts as changed, so a new fetch is refused until the list is posted or
    // reverted.
    assertEquals("Aktuelle Änderungen erst speichern oder verwerfen.", click("btnHaendlerUebersichtFetch"));
    assertNull(click("btnHaendlerUebersichtPost"));
    // Posting writes the merged list to both databases, and dealer 3 no longer appears in either.
    assertEquals("1|Alpha Prod;2|Aaron", queryBoth("SELECT haendler_id, bezeichnung FROM haendler ORDER BY 1"));
  }

  @Test
  void abweichungMarkiertDieAngehaengteZeile() throws Exception {
    // Only dealer 2 differs, so the mismatch leaves its appended row, row 1, active and selected.
    haendler(DB0URL, 1, "Beta");
    haendler(DB2URL, 1, "Beta");
    haendler(DB2URL, 2, "Aaron");
    assertTrue(click("btnHaendlerUebersichtFetch").startsWith("Übereinstimmungsfehler"));
    assertEquals("Aaron", list("rlHaendler").getActiveRowValues().getAsString("bezeichnung"));
    assertEquals(1, ((JTable) get("tblHaendler")).getSelectedRow());
  }

  @Test
  void haendlerAnlegenUndLoeschen() throws Exception {
    assertNull(click("btnHaendlerUebersichtFetch"));
    assertNull(click("btnHaendlerUebersichtAppend"));
    JTable tblHaendler = get("tblHaendler");
    // A single appended row fills the table exactly: its height divided by the row height is 1.
    assertEquals(1, (int) onEdt(() -> tblHaendler.getHeight() / tblHaendler.getRowHeight()));
    cell("tblHaendler", 0, 1, "Neu GmbH");
    cell("tblHaendler", 0, 2, "K-1");
    type("fldEmail", "info@neu.de");
    type("fldSmtpPort", "587");
    // The click toggles the checkbox, which is stored as t in haendlerprodukte.
    click("cbHaendlerprodukte");
    assertNull(click("btnHaendlerUebersichtPost"));
    // The id comes from the sequence, so only its digits are matched; aktiv reads t although the
    // test never sets it.
    assertTrue(queryBoth("SELECT haendler_id, bezeichnung, vmk_kdnr, email, smtp_port, haendlerprodukte, aktiv FROM haendler")
      .matches("\\d+\\|Neu GmbH\\|K-1\\|info@neu.de\\|587\\|t\\|t"));
    select("tblHaendler", 0);
    // Clearing the selected row removes it, and the post deletes it from both databases.
    assertNull(click("btnHaendlerUebersichtClear"));
    assertNull(click("btnHaendlerUebersichtPost"));
    assertEquals("0", queryBoth("SELECT count(*) FROM haendler"));
  }

  @Test
  void leereBezeichnungWirdAbgelehnt() throws Exception {
    assertNull(click("btnHaendlerUebersichtFetch"));
    assertNull(click("btnHaendlerUebersichtAppend"));
    // The empty name stops the post before either database is written, and the list keeps its
    // pending change.
    assertEquals("\"Bezeichnung\" darf nicht leer sein.", click("btnHaendlerUebersichtPost"));
    assertEquals("0", queryBoth("SELECT count(*) FROM haendler"));
    assertTrue(list("rlHaendler").hasChanged());
    // Revert drops the appended row, leaving the list unchanged and empty.
    assertNull(click("btnHaendlerUebersichtRevert"));
    assertFalse(list("rlHaendler").hasChanged());
    assertEquals(0, list("rlHaendler").getRowCount());
  }

  @Test
  void produktionsfehlerRolltDieVerwaltungZurueck() throws Exception {
    assertNull(click("btnHaendlerUebersichtFetch"));
    assertNull(click("btnHaendlerUebersichtAppend"));
    cell("tblHaendler", 0, 1, "Neu");
    // The new row's id is known before posting, so a row with that id in production alone makes
    // the production insert fail on its primary key.
    String id = list("rlHaendler").getActiveRowValues().getAsString("haendler_id");
    haendler(DB2URL, Integer.parseInt(id), "Blockiert");
    assertTrue(click("btnHaendlerUebersichtPost").contains("haendler_pkey"));
    // The administration database stays empty, so its insert was rolled back, and the list keeps
    // its change so the post can be retried.
    assertEquals("", query(DB0URL, "SELECT bezeichnung FROM haendler"));
    assertTrue(list("rlHaendler").hasChanged());
    sql(DB2URL, "DELETE FROM haendler");
    // Once production is clear, the retried post writes the same id to both databases.
    assertNull(click("btnHaendlerUebersichtPost"));
    assertEquals(id + "|Neu", queryBoth("SELECT haendler_id, bezeichnung FROM haendler"));
  }

  @Test
  void haendlerLadenUndStationsabweichung() throws Exception {
    haendler(DB0URL, 1, "Alpha");
    haendler(DB2URL, 1, "Alpha");
    assertNull(click("btnHaendlerUebersichtFetch"));
    assertEquals("Bitte erst einen Händler auswählen!", click("btnHaendlerFetch"));
    for (String url : new String[] { DB0URL, DB2URL })
      sql(url, "INSERT INTO texte (text_id, haendler_id, textart_id, text) VALUES (100, 1, 1, 'Hallo')");
    // The station exists only in the administration database, so loading the dealer reports a
    // mismatch; the texts do not load with the dealer.
    sql(DB0URL, "INSERT INTO stationen (station_id, station_nr, haendler_id, station_key, standort) VALUES (10, 5, 1, 'k5', 'Halle')");
    select("tblHaendler", 0);
    assertTrue(click("btnHaendlerFetch").startsWith("Übereinstimmungsfehler"));
    // The dealer panel takes the dealer's name as its border title.
    assertEquals("Alpha", ((TitledBorder) ((JPanel) get("panHaendler")).getBorder()).getTitle());
    assertEquals(0, list("rlTexte").getRowCount());
    // Texts load through their own button, and appending stays disabled until they are loaded.
    assertTrue(((AbstractButton) get("btnTexteFetch")).isEnabled());
    assertFalse(((AbstractButton) get("btnTexteAppend")).isEnabled());
    assertTrue(click("btnStationDiff").contains("Abweichungen anzeigen"));
    // Posting the stations leaves no station in either database.
    assertNull(click("btnStationenPost"));
    assertEquals("0", queryBoth("SELECT count(*) FROM stationen"));
    assertNull(click("btnTexteFetch"));
    assertEquals("Hallo", list("rlTexte").getAsString(0, "text"));
    assertTrue(((AbstractButton) get("btnTexteAppend")).isEnabled());
  }

  @Test
  void stationAnlegenMitSoftwareversion() throws Exception {
    // Dealer 2's station 7 sits in the administration database only, yet dealer 1 still loads
    // without a message. The new station of dealer 1 gets number 8, one above this 7, not above
    // dealer 1's own 5.
    sql(DB0URL, "INSERT INTO stationen (station_id, station_nr, haendler_id, station_key) VALUES (20, 7, 2, 'k7')");
    haendlerLaden();
    assertNull(click("btnStationenAppend"));
    type("fldStationKey", "S-8");
    type("fldSwvers", "2.1");
    // The appended station is row 1, after the loaded station 10 in row 0; column 1 holds its
    // location.
    cell("tblStationen", 1, 1, "Werkstatt");
    assertNull(click("btnStationenPost"));
    // The version 2.1 is stored as (2,1), sprachindex defaults to 1 and optionen gets a fixed JSON
    // value; the sequence id is left out of the match.
    assertTrue(queryBoth("SELECT station_id, station_nr, haendler_id, station_key, standort, sprachindex, sw_version, optionen "
      + "FROM stationen WHERE haendler_id = 1 AND station_nr = 8")
      .endsWith("|8|1|S-8|Werkstatt|1|(2,1)|{\"sattel.beratung\": \"9999-12-31\"}"));
    // Reloading and selecting the row shows the stored version as 2.1 again.
    assertNull(click("btnHaendlerFetch"));
    select("tblStationen", 1);
    assertEquals("2.1", ((JTextComponent) get("fldSwvers")).getText());
  }

  @Test
  void textMitTextartUndStationSchreiben() throws Exception {
    haendlerLaden();
    assertNull(click("btnTexteAppend"));
    // Item 2 of the text-type list and item 1 of the station list: the table shows their names,
    // Hinweis and Halle, while the database gets the ids 2 and 10.
    choose("tblTexte", 0, 0, 2);
    choose("tblTexte", 0, 1, 1);
    type("txtText", "Willkommen");
    JTable tblTexte = get("tblTexte");
    assertEquals("Hinweis", String.valueOf(tblTexte.getValueAt(0, 0)));
    assertEquals("Halle", String.valueOf(tblTexte.getValueAt(0, 1)));
    assertNull(click("btnTextePost"));
    assertTrue(queryBoth("SELECT text_id, haendler_id, station_id, textart_id, text FROM texte")
      .endsWith("|1|10|2|Willkommen"));
  }

  @Test
  void haendlerweitSpeichernUndVerwerfen() throws Exception {
    haendlerLaden();
    cell("tblHaendler", 0, 2, "K-9");
    assertNull(click("btnStationenAppend"));
    type("fldStationKey", "k6");
    // A pending change in the dealer overview blocks the dealer-wide post, even with a station
    // edit waiting.
    assertEquals("Bitte erst die Änderungen in der Händlerübersicht speichern.", click("btnHaendlerPost"));
    // After the revert the appended station still waits, and the dealer-wide post saves it
    // together with the new text.
    assertNull(click("btnHaendlerUebersichtRevert"));
    assertNull(click("btnTexteAppend"));
    choose("tblTexte", 0, 0, 1);
    type("txtText", "Neu");
    assertNull(click("btnHaendlerPost"));
    // Each database then holds two stations, 10 and the new k6, and one text.
    assertEquals("2|1", queryBoth("SELECT (SELECT count(*) FROM stationen), (SELECT count(*) FROM texte)"));
    cell("tblStationen", 0, 1, "Anders");
    assertNull(click("btnTexteAppend"));
    // Revert drops both the location edit and the unposted appended text.
    assertNull(click("btnHaendlerRevert"));
    assertFalse(list("rlStationen").hasChanged() || list("rlTexte").hasChanged());
    assertEquals("Halle", list("rlStationen").getAsString(0, "standort"));
  }

  @Test
  void startUndBewertungslog() throws Exception {
    // Rows without a timestamp count in the current week: three starts and two ratings.
    for (int i = 0; i < 3; i++)
      sql(DB2URL, "INSERT INTO startlog (station_nr) VALUES (5)");
    for (int i = 0; i < 2; i++)
      sql(DB2URL, "INSERT INTO bewertungslog (station_id) VALUES (10)");
    // A start 400 days back falls outside the counted days and must not show.
    sql(DB2URL, "INSERT INTO startlog (station_nr, timestamp) VALUES (5, current_date - 400)");
    // A day of an earlier week whose ISO year is not its calendar year, where the counted days hold one
    LocalDate heute = LocalDate.now(), wechsel = heute.minusWeeks(1);
    // Steps back from a week ago until the day's ISO year differs from its calendar year, such as
    // a 1 January that belongs to the last ISO week of the year before. If no such day turns up,
    // the loop stops 355 days back, still inside the counted days.
    while (wechsel.get(IsoFields.WEEK_BASED_YEAR) == wechsel.getYear() && wechsel.isAfter(heute.minusDays(355)))
      wechsel = wechsel.minusDays(1);
    // One start and one rating at noon of that day; row 1 only matches if the logs group by ISO
    // year rather than calendar year.
    sql(DB2URL, "INSERT INTO startlog (station_nr, timestamp) VALUES (5, ?)", wechsel.atTime(12, 0));
    sql(DB2URL, "INSERT INTO bewertungslog (station_id, timestamp) VALUES (10, ?)", wechsel.atTime(12, 0));
    haendlerLaden();
    assertNull(click("btnStartlogFetch"));
    assertNull(click("btnBewertungslogFetch"));
    JTable startlog = get("tblStartlog");
    JTable bewertungslog = get("tblBewertungslog");
    // Only two rows: this week in row 0 and that earlier week in row 1, without the start from 400
    // days back.
    assertEquals(2, startlog.getRowCount());
    assertEquals(woche(heute) + "|Halle|3", zeile(startlog, 0));
    assertEquals(woche(wechsel) + "|Halle|1", zeile(startlog, 1));
    assertEquals(woche(heute) + "|Halle|2", zeile(bewertungslog, 0));
    assertEquals(woche(wechsel) + "|Halle|1", zeile(bewertungslog, 1));
  }

  /** Jahr and KW of the day as the logs count it: its ISO year and week. */
  private static String woche(LocalDate tag) {
    return tag.get(IsoFields.WEEK_BASED_YEAR) + "|" + tag.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
  }

  /**
   * Joins a row's four columns: year, week, location and count.
   */
  private static String zeile(JTable table, int row) {
    return table.getValueAt(row, 0) + "|" + table.getValueAt(row, 1) + "|" + table.getValueAt(row, 2) + "|" + table.getValueAt(row, 3);
  }

  @Test
  void beendenNurOhneOffeneAenderungen() throws Exception {
    // The trap turns System.exit into a recorded status, so the test process keeps running.
    try (ExitTrap exit = new ExitTrap()) {
      assertNull(click("btnHaendlerUebersichtAppend"));
      assertEquals("Änderungen an der Händlerübersicht bitte erst speichern oder verwerfen.",
        act(() -> frm.dispatchEvent(new WindowEvent(frm, WindowEvent.WINDOW_CLOSING))));
      assertNull(exit.status);
      // The Beenden menu item gives the same refusal.
      assertEquals("Änderungen an der Händlerübersicht bitte erst speichern oder verwerfen.", click("mniBeenden"));
      assertNull(click("btnHaendlerUebersichtRevert"));
      act(() -> frm.dispatchEvent(new WindowEvent(frm, WindowEvent.WINDOW_CLOSING)));
      // After the revert, closing the window ends the program with status 0.
      assertEquals(0, exit.status);
    }
  }
}
