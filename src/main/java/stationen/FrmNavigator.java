/*
 * Swing window that edits dealers, their stations and their texts in a main database, keeps a
 * production database in step with it, and shows start and rating logs read from production only.
 * Each editable list exists twice: a main copy bound to tables and detail panels through the jLibY
 * managers, and a production copy that is never displayed. Loading runs rlVergleich, which pulls
 * differing production values into the shown copy and reports the first mismatch. Saving runs
 * postDistributed, which pushes the shown copy into production and commits the main database only
 * after production accepted it. Dealers must be loaded before their stations, texts and logs, and
 * the handlers enforce this by enabling buttons step by step.
 */
package stationen;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUnimplementedException;
import jLibY.base.YUserException;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;
import jLibY.database.YSession;
import jLibY.swing.YJPanelManager;
import jLibY.swing.YJTableManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import stationen.dbobejcts.YDLBewertungslog;
import stationen.dbobejcts.YDLStartlog;
import stationen.dbobejcts.YRLHaendler;
import stationen.dbobejcts.YRLStationen;
import stationen.dbobejcts.YRLTexte;

/**
 * Fields fall into two groups: the paired main/production lists and logs declared first, which the
 * handlers share, and the Swing components declared at the end, which initComponents fills.
 */
public class FrmNavigator extends JFrame {
  /**
   * Main-database session; it is assigned a YVMKPSession, so that type is a YSession. It is used
   * only to show errors through showYException. The production session is not stored in a field.
   */
  private YSession session;
  /**
   * Main dealer list, bound to tblHaendler and panHaendlerdaten. Its hasChanged result guards the
   * overview reload, the dealer load, the dealer save and the exit.
   */
  private YRLHaendler       rlHaendler;
  /**
   * Production copy of the dealers, fetched for comparison and written by postDistributed but
   * never shown.
   */
  private YRLHaendler       rlHaendler_produktion;
  /**
   * Stations of the loaded dealer in the main database, fetched again by haendler_id on every
   * dealer load.
   */
  private YRLStationen      rlStationen;
  private YRLStationen      rlStationen_produktion;
  /**
   * Texts of the loaded dealer. The list is built on rlStationen, and it stays reset when the
   * station comparison finds a mismatch.
   */
  private YRLTexte          rlTexte;
  private YRLTexte          rlTexte_produktion;
  /**
   * Start log read from the production session only. It is reset on each dealer load and fetched
   * on demand for aktuelleHaendlerId.
   */
  private YDLStartlog       dlStartlog;
  private YDLBewertungslog  dlBewertungslog;
  /**
   * haendler_id of the dealer last loaded by btnHaendlerFetchActionPerformed, and 0 before that.
   * The text and log fetch buttons that read it start disabled, so they never run with that
   * default.
   */
  private int               aktuelleHaendlerId;


  /**
   * The main session backs the editable lists and error display; the production session backs the
   * shadow lists and both logs. initComponents declares no exception, so the declared
   * YProgramException can only come from the list and manager setup.
   */
  public FrmNavigator(
    YVMKPSession session,
    YVMKPSession session_produktion)
      throws YProgramException {
    // Must run first: the table and panel managers below attach to components that initComponents
    // creates, and those fields are null before it runs.
    initComponents();
    this.session = session;
    // Händlerobjekte
    rlHaendler = new YRLHaendler(session);
    rlHaendler_produktion = new YRLHaendler(session_produktion);
    // The main list takes two field arrays. The names in the second array are the same as the
    // setName values given to the detail components in panHaendlerdaten, for example email and
    // smtp_server.
    rlHaendler.setDispFields(
      new String[] { "aktiv", "bezeichnung", "vmk_kdnr" },
      new String[] { "haendlerprodukte", "email", "smtp_server", "smtp_port", "smtp_tls",
                     "smtp_user", "smtp_pwd" });
    // The production list gets every field in one array and no table or panel manager, so it is
    // used only by fetch, rlVergleich and postDistributed.
    rlHaendler_produktion.setDispFields(
      new String[] { "aktiv", "bezeichnung", "vmk_kdnr", "haendlerprodukte",
                     "email", "smtp_server", "smtp_port", "smtp_tls",
                     "smtp_user", "smtp_pwd" });
    // The table and the detail panel are bound to the same main list.
    // rlHaendler.getActiveRowValues, which the dealer load reads, refers to this list's active
    // row.
    YJTableManager.createTableManager(tblHaendler, rlHaendler);
    YJPanelManager.createPanelManager(panHaendlerdaten, rlHaendler);
    // Stationsobjekte
    rlStationen = new YRLStationen(session);
    rlStationen_produktion = new YRLStationen(session_produktion);
    // Same split as for the dealers. hardware, optionen, station_key, sprachindex, swvers and
    // stationhersteller match the component names in panStationsdaten.
    rlStationen.setDispFields(
      new String[] { "station_nr", "standort"},
      new String[] { "hardware", "optionen", "station_key", "sprachindex",
                     "swvers", "stationhersteller" });
    rlStationen_produktion.setDispFields(
      new String[] { "station_nr", "standort", "hardware", "optionen",
                     "station_key", "sprachindex", "swvers", "stationhersteller" });
    YJTableManager.createTableManager(tblStationen, rlStationen);
    YJPanelManager.createPanelManager(panStationsdaten, rlStationen);
    // Textobjekte
    rlTexte = new YRLTexte(rlStationen);
    rlTexte_produktion = new YRLTexte(rlStationen_produktion);
    // The single second-array field text matches the name given to txtText.
    rlTexte.setDispFields(
      new String[] { "textart_id", "station_id2" },
      new String[] { "text" });
    rlTexte_produktion.setDispFields(
      new String[] { "textart_id", "station_id2", "text" });
    YJTableManager.createTableManager(tblTexte, rlTexte);
    YJPanelManager.createPanelManager(panText, rlTexte);
    // Starts
    dlStartlog = new YDLStartlog(session_produktion);
    // Both logs use the same four display columns.
    dlStartlog.setDispFields(new String[] { "jahr", "kw", "standort", "starts" });
    YJTableManager.createTableManager(tblStartlog, dlStartlog);
    dlBewertungslog = new YDLBewertungslog(session_produktion);
    dlBewertungslog.setDispFields(new String[] { "jahr", "kw", "standort", "starts" });
    YJTableManager.createTableManager(tblBewertungslog, dlBewertungslog);
    // Start
    spltMain.setDividerLocation(0.4);
    spltHaendler.setDividerLocation(0.4);
    spltStationen.setDividerLocation(0.4);
  }


  /**
   * Quits only when none of the three main lists holds unsaved changes. Checks run in the order
   * dealers, stations, texts; the first hit selects its tab if it has one, shows the message
   * through the session and returns without exiting. Production lists are not checked.
   */
  private void exitStationen() {
    try {
      // The dealer overview sits in the upper split pane rather than in a tab, so no tab is
      // selected for it.
      if (rlHaendler.hasChanged())
        throw new YUserException(
          "Änderungen an der Händlerübersicht bitte erst speichern oder verwerfen.");
      if (rlStationen.hasChanged()) {
        tabHaendler.setSelectedComponent(panStationen);
        throw new YUserException(
          "Änderungen an den Stationen bitte erst speichern oder verwerfen.");
      }
      if (rlTexte.hasChanged()) {
        tabHaendler.setSelectedComponent(panTexte);
        throw new YUserException(
          "Änderungen an den Texten bitte erst speichern oder verwerfen.");
      }
    } catch (YException e) {
      session.showYException(this, e);
      return;
    }
    // Reached only when all three checks passed; it ends the JVM directly.
    System.exit(0);
  }


  /**
   * Makes the main list rl match the production list rl2 and reports whether anything had to
   * change. A main row with no production twin gets clearDispValues. A matched row takes every
   * differing column value from rl2. A production row missing from rl is appended and copied with
   * assign. The first changed row becomes active and a YUserException reports that production data
   * were taken over and can be saved or discarded.
   */
  private void rlVergleich(
    YRowObjectList rl,
    YRowObjectList rl2)
      throws YUserException, YException {
    // Both lists must be of the same concrete class, since columns are compared by index and the
    // id column name is taken from rl alone.
    if (!(rl.getClass().getName().equals(rl2.getClass().getName())))
      throw new YProgramException(this,
        rl.getClass().getName()+" und "+rl2.getClass().getName()
        +" können nicht verglichen werden.");
    // Ausgangspariien
    String idName = rl.getIdColumnDefinition().getName();
    // Counts are read before anything is appended, so the first loop covers only the rows rl held
    // originally, and rows appended later are not compared again.
    int nRows = rl.getRowCount();
    int nRows2 = rl2.getRowCount();
    int nCols = rl.getRowDefinition().getNColumns();
    // Vergleichen
    int iRowDiff1 = -1;
    YRowValues rv, rv2;
    for (int iRow = 0; iRow < nRows; iRow++) {
      rv = rl.getRowValues(iRow);
      // Rows are matched by the text form of the id column in both lists, so ids must render
      // identically in the two databases to be seen as the same row.
      rv2 = rl2.findRow(rv.getAsString(idName), idName);
      if (rv2 == null) {
        // This id no longer exists in production.
        rv.clearDispValues();
        if (iRowDiff1 < 0)
          iRowDiff1 = iRow;
      } else
        for (int iCol = 0; iCol < nCols; iCol++)
          if (!(rv.getFieldValue(iCol).getValue().equals(rv2.getFieldValue(iCol).getValue()))) {
            // The production value wins: the main row takes rl2's value for this column, never the
            // other way round.
            rv.getFieldValue(iCol).modifyValue(rv2.getFieldValue(iCol).getValue());
            if (iRowDiff1 < 0)
              iRowDiff1 = iRow;
          }
    }
    // Neue Zeilen hinzufügen
    for (int iRow = 0; iRow < nRows2; iRow++) {
      rv2 = rl2.getRowValues(iRow);
      rv = rl.findRow(rv2.getAsString(idName), idName);
      if (rv == null) {
        rv = rl.appendRowValues();
        rv.assign(rv2);
        // The appended row is the last one, so its index is getRowCount() - 1. It counts only when
        // no earlier row differed: with rl ids 1,2 and rl2 ids 1,2,5 otherwise equal, id 5 lands
        // at index 2 and becomes active.
        if (iRowDiff1 < 0)
          iRowDiff1 = rl.getRowCount() - 1;
      }
    }
    // Unterschiede markieren
    if (iRowDiff1 >= 0) {
      // Thrown only after all changes are applied, so the caller shows the merged list with the
      // message. btnHaendlerFetchActionPerformed relies on this exception to stop before loading
      // texts.
      rl.setActiveRowIndex(iRowDiff1);
      throw new YUserException(
        "Übereinstimmungsfehler zwischen den Datenbanken.\n" +
        "Die abweichenden Produktionsdaten wurden übernommen.\n" +
        "Möglich ist Speichern oder verwerfen.");
    }
  }


  /**
   * Saves the main list rl and mirrors it into the production list rl2. Each main row is looked up
   * in rl2 by the text form of its id; missing rows are appended and copied with assign, and
   * existing rows get every differing column overwritten with the main value. Production rows
   * without a main twin are not touched by this loop. The main post stays uncommitted until
   * production has been posted.
   */
  private void postDistributed(
    YRowObjectList rl,
    YRowObjectList rl2)
      throws YException {
    // Same class check as in rlVergleich, because the id name comes from rl and columns are paired
    // by index.
    if (!(rl.getClass().getName().equals(rl2.getClass().getName())))
      throw new YProgramException(this,
        rl.getClass().getName()+" und "+rl2.getClass().getName()
        +" können nicht zusammen gespeichert werden.");
    String idName = rl.getIdColumnDefinition().getName();
    int nRows = rl.getRowCount();
    int nCols = rl.getRowDefinition().getNColumns();
    // Alle Zeilen nachladen
    rl.requestRowValues();
    // Hauptliste Zeile für Zeile in Produktionsdatenbankliste spielen.
    YRowValues rv, rv2;
    // Direction is the opposite of rlVergleich: here the main value overwrites the production
    // value.
    for (int iRow = 0; iRow < nRows; iRow++) {
      rv = rl.getRowValues(iRow);
      rv2 = rl2.findRow(rv.getAsString(idName), idName);
      if (rv2 == null) {
        rv2 = rl2.appendRowValues();
        rv2.assign(rv);
      } else
        for (int iCol = 0; iCol < nCols; iCol++)
          if (!(rv2.getFieldValue(iCol).getValue().equals(rv.getFieldValue(iCol).getValue())))
            rv2.getFieldValue(iCol).modifyValue(rv.getFieldValue(iCol).getValue());
    }
    // Produktionsdatenbank speichern, wenn Fehler, Rollback
    rl.postUncommited();
    // rl.postUncommited() has just written the main changes without committing, so the main side
    // can still be undone if production rejects its post.
    try {
      rl2.post();
    } catch (YException e) {
      // Rolls the uncommitted main post back with the production error, then rethrows. The caller
      // shows the error and the main commit that follows is skipped.
      rl.rollbackPost(e);
      throw e;
    }
    // Zuletzt commit der Haupttabelle
    rl.commitPost();
  }


  /**
   * Builds the component tree: a vertical split with the dealer overview above and the loaded
   * dealer's tabs below, plus the menu. It only creates components, lays them out and wires each
   * button to its handler; data binding follows in the constructor. The text, log-fetch and
   * difference buttons start disabled and are enabled by the load handlers.
   */
  private void initComponents() {
    jButton1 = new JButton();
    spltMain = new JSplitPane();
    panHaendlerUebersicht = new JPanel();
    panHaendlerUebersichtControl = new JPanel();
    btnHaendlerUebersichtFetch = new JButton();
    btnHaendlerUebersichtAppend = new JButton();
    btnHaendlerUebersichtClear = new JButton();
    btnHaendlerUebersichtRevert = new JButton();
    btnHaendlerUebersichtPost = new JButton();
    spltHaendler = new JSplitPane();
    scrlHaendler = new JScrollPane();
    tblHaendler = new JTable();
    scrlHaendlerdaten = new JScrollPane();
    panHaendlerdaten = new JPanel();
    cbHaendlerprodukte = new JCheckBox();
    lblEmailversand = new JLabel();
    lblAbsender = new JLabel();
    fldEmail = new JTextField();
    lblSmtpServer = new JLabel();
    fldSmtpServer = new JTextField();
    lblSmtpPort = new JLabel();
    fldSmtpPort = new JTextField();
    lblSmtpTls = new JLabel();
    fldSmtpTls = new JTextField();
    lblSmtpUser = new JLabel();
    fldSmtpUser = new JTextField();
    lblSmtpPwd = new JLabel();
    fldSmtpPwd = new JTextField();
    jPanel1 = new JPanel();
    panHaendler = new JPanel();
    panHaendlerControl = new JPanel();
    btnHaendlerFetch = new JButton();
    btnHaendlerRevert = new JButton();
    btnHaendlerPost = new JButton();
    tabHaendler = new JTabbedPane();
    panStationen = new JPanel();
    panStationenControl = new JPanel();
    btnStationenAppend = new JButton();
    btnStationenClear = new JButton();
    btnStationenRevert = new JButton();
    btnStationenPost = new JButton();
    jLabel1 = new JLabel();
    spltStationen = new JSplitPane();
    scrlStationen = new JScrollPane();
    tblStationen = new JTable();
    scrlStationsdaten = new JScrollPane();
    panStationsdaten = new JPanel();
    lblHardware = new JLabel();
    fldHardware = new JTextField();
    lblOptionen = new JLabel();
    fldOptionen = new JTextField();
    lblStationKey = new JLabel();
    fldStationKey = new JTextField();
    lblSprachindex = new JLabel();
    fldSprachindex = new JTextField();
    lblSwvers = new JLabel();
    fldSwvers = new JTextField();
    cbStationhersteller = new JCheckBox();
    btnStationDiff = new JButton();
    jPanel2 = new JPanel();
    panTexte = new JPanel();
    panTexteControl = new JPanel();
    btnTexteFetch = new JButton();
    btnTexteAppend = new JButton();
    btnTexteClear = new JButton();
    btnTexteRevert = new JButton();
    btnTextePost = new JButton();
    spltTexte = new JSplitPane();
    scrlTexte = new JScrollPane();
    tblTexte = new JTable();
    panText = new JPanel();
    scrlText = new JScrollPane();
    txtText = new JTextPane();
    panProduktauswahl = new JPanel();
    panAktivitäten = new JPanel();
    tabAktivitaeten = new JTabbedPane();
    panStartlog = new JPanel();
    panStartlogControl = new JPanel();
    btnStartlogFetch = new JButton();
    scrlStartlog = new JScrollPane();
    tblStartlog = new JTable();
    panBewertungslog = new JPanel();
    panBewertungslogControl = new JPanel();
    btnBewertungslogFetch = new JButton();
    scrlBewertungslog = new JScrollPane();
    tblBewertungslog = new JTable();
    mnuMain = new JMenuBar();
    mnuStationsverwaltung = new JMenu();
    mniBeenden = new JMenuItem();

    jButton1.setText("jButton1");

    // Closing the window does nothing by itself; the listener below routes it to exitStationen,
    // which can refuse while changes are pending.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Fahrradwerk Stationsverwaltung");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    spltMain.setOrientation(JSplitPane.VERTICAL_SPLIT);

    panHaendlerUebersicht.setBorder(BorderFactory.createTitledBorder("Händlerübersicht"));
    panHaendlerUebersicht.setLayout(new BorderLayout());

    panHaendlerUebersichtControl.setLayout(new FlowLayout(FlowLayout.LEFT));

    // Icons are loaded from the classpath under /stationen/icons. If one is missing, getResource
    // returns null and the ImageIcon constructor throws, so the frame cannot be built.
    btnHaendlerUebersichtFetch.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/aktualisieren.png")));
    btnHaendlerUebersichtFetch.setMargin(new Insets(2, 4, 2, 4));
    // The anonymous listeners only forward to the named handler methods further down, which hold
    // the actual behaviour.
    btnHaendlerUebersichtFetch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnHaendlerUebersichtFetchActionPerformed(evt);
      }
    });
    panHaendlerUebersichtControl.add(btnHaendlerUebersichtFetch);

    btnHaendlerUebersichtAppend.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/neuezeile.png")));
    btnHaendlerUebersichtAppend.setMargin(new Insets(2, 4, 2, 4));
    btnHaendlerUebersichtAppend.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnHaendlerUebersichtAppendActionPerformed(evt);
      }
    });
    panHaendlerUebersichtControl.add(btnHaendlerUebersichtAppend);

    btnHaendlerUebersichtClear.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/zeileloeschen.png")));
    btnHaendlerUebersichtClear.setMargin(new Insets(2, 4, 2, 4));
    btnHaendlerUebersichtClear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnHaendlerUebersichtClearActionPerformed(evt);
      }
    });
    panHaendlerUebersichtControl.add(btnHaendlerUebersichtClear);

    btnHaendlerUebersichtRevert.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/verwerfen.png")));
    btnHaendlerUebersichtRevert.setMargin(new Insets(2, 4, 2, 4));
    btnHaendlerUebersichtRevert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnHaendlerUebersichtRevertActionPerformed(evt);
      }
    });
    panHaendlerUebersichtControl.add(btnHaendlerUebersichtRevert);

    btnHaendlerUebersichtPost.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/speichern.png")));
    btnHaendlerUebersichtPost.setMargin(new Insets(2, 4, 2, 4));
    btnHaendlerUebersichtPost.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnHaendlerUebersichtPostActionPerformed(evt);
      }
    });
    panHaendlerUebersichtControl.add(btnHaendlerUebersichtPost);

    panHaendlerUebersicht.add(panHaendlerUebersichtControl, BorderLayout.NORTH);

    scrlHaendler.setViewportView(tblHaendler);

    spltHaendler.setLeftComponent(scrlHaendler);

    panHaendlerdaten.setLayout(new GridBagLayout());

    // Its name equals the haendlerprodukte field passed to rlHaendler.setDispFields; each detail
    // field below follows the same naming.
    cbHaendlerprodukte.setText("Individuelle  Produktauswahl aktiv");
    cbHaendlerprodukte.setName("haendlerprodukte");
    // Each component gets a fresh GridBagConstraints. Labels go in column 0 and inputs in column
    // 1, and this checkbox sits in row 7, below the heading and the six SMTP rows.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panHaendlerdaten.add(cbHaendlerprodukte, gridBagConstraints);

    lblEmailversand.setText("Individueller Emailversand über eigenen SMTP Server");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // REMAINDER lets the heading span every column of row 0.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 4, 0);
    panHaendlerdaten.add(lblEmailversand, gridBagConstraints);

    lblAbsender.setText("Absender:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    panHaendlerdaten.add(lblAbsender, gridBagConstraints);

    fldEmail.setName("email");
    fldEmail.setPreferredSize(new Dimension(150, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints.weightx = 1.0;
    panHaendlerdaten.add(fldEmail, gridBagConstraints);

    lblSmtpServer.setText("Server:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    panHaendlerdaten.add(lblSmtpServer, gridBagConstraints);

    fldSmtpServer.setName("smtp_server");
    fldSmtpServer.setPreferredSize(new Dimension(150, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    panHaendlerdaten.add(fldSmtpServer, gridBagConstraints);

    lblSmtpPort.setText("Port:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    panHaendlerdaten.add(lblSmtpPort, gridBagConstraints);

    fldSmtpPort.setHorizontalAlignment(SwingConstants.LEFT);
    fldSmtpPort.setName("smtp_port");
    fldSmtpPort.setPreferredSize(new Dimension(50, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    panHaendlerdaten.add(fldSmtpPort, gridBagConstraints);

    lblSmtpTls.setText("TLS:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    panHaendlerdaten.add(lblSmtpTls, gridBagConstraints);

    fldSmtpTls.setName("smtp_tls");
    fldSmtpTls.setPreferredSize(new Dimension(150, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    panHaendlerdaten.add(fldSmtpTls, gridBagConstraints);

    lblSmtpUser.setText("User:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    panHaendlerdaten.add(lblSmtpUser, gridBagConstraints);

    fldSmtpUser.setName("smtp_user");
    fldSmtpUser.setPreferredSize(new Dimension(150, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    panHaendlerdaten.add(fldSmtpUser, gridBagConstraints);

    lblSmtpPwd.setText("Passwort:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    panHaendlerdaten.add(lblSmtpPwd, gridBagConstraints);

    fldSmtpPwd.setName("smtp_pwd");
    fldSmtpPwd.setPreferredSize(new Dimension(150, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    panHaendlerdaten.add(fldSmtpPwd, gridBagConstraints);

    // An empty filler in row 8 with weighty 1.0 takes the extra height, keeping the fields above
    // at the top of the panel.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    panHaendlerdaten.add(jPanel1, gridBagConstraints);

    scrlHaendlerdaten.setViewportView(panHaendlerdaten);

    spltHaendler.setRightComponent(scrlHaendlerdaten);

    panHaendlerUebersicht.add(spltHaendler, BorderLayout.CENTER);

    spltMain.setLeftComponent(panHaendlerUebersicht);

    // Initial title shown until a dealer is loaded. btnHaendlerFetchActionPerformed casts this
    // border to TitledBorder and sets the dealer's toString as its title.
    panHaendler.setBorder(BorderFactory.createTitledBorder("(Keine Händlerdaten)"));
    panHaendler.setLayout(new BorderLayout());

    panHaendlerControl.setLayout(new FlowLayout(FlowLayout.LEFT));

    btnHaendlerFetch.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/aktualisieren.png")));
    btnHaendlerFetch.setToolTipText("Alle Daten holen");
    btnHaendlerFetch.setMargin(new Insets(2, 4, 2, 4));
    btnHaendlerFetch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnHaendlerFetchActionPerformed(evt);
      }
    });
    panHaendlerControl.add(btnHaendlerFetch);

    btnHaendlerRevert.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/verwerfen.png")));
    btnHaendlerRevert.setToolTipText("Alles verwerfen");
    btnHaendlerRevert.setMargin(new Insets(2, 4, 2, 4));
    btnHaendlerRevert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnHaendlerRevertActionPerformed(evt);
      }
    });
    panHaendlerControl.add(btnHaendlerRevert);

    btnHaendlerPost.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/speichern.png")));
    btnHaendlerPost.setToolTipText("Alles speichern");
    btnHaendlerPost.setMargin(new Insets(2, 4, 2, 4));
    btnHaendlerPost.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnHaendlerPostActionPerformed(evt);
      }
    });
    panHaendlerControl.add(btnHaendlerPost);

    panHaendler.add(panHaendlerControl, BorderLayout.NORTH);

    panStationen.setLayout(new BorderLayout());

    panStationenControl.setLayout(new FlowLayout(FlowLayout.LEFT));

    // Station buttons act only on the main station list. They start enabled and are enabled again
    // by each dealer load.
    btnStationenAppend.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/neuezeile.png")));
    btnStationenAppend.setToolTipText("Neue Station");
    btnStationenAppend.setMargin(new Insets(2, 4, 2, 4));
    btnStationenAppend.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnStationenAppendActionPerformed(evt);
      }
    });
    panStationenControl.add(btnStationenAppend);

    btnStationenClear.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/zeileloeschen.png")));
    btnStationenClear.setToolTipText("Station löschen");
    btnStationenClear.setMargin(new Insets(2, 4, 2, 4));
    btnStationenClear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnStationenClearActionPerformed(evt);
      }
    });
    panStationenControl.add(btnStationenClear);

    btnStationenRevert.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/verwerfen.png")));
    btnStationenRevert.setToolTipText("Verwerfen");
    btnStationenRevert.setMargin(new Insets(2, 4, 2, 4));
    btnStationenRevert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnStationenRevertActionPerformed(evt);
      }
    });
    panStationenControl.add(btnStationenRevert);

    btnStationenPost.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/speichern.png")));
    btnStationenPost.setToolTipText("Speichern");
    btnStationenPost.setMargin(new Insets(2, 4, 2, 4));
    btnStationenPost.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnStationenPostActionPerformed(evt);
      }
    });
    panStationenControl.add(btnStationenPost);

    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 10));
    jLabel1.setText("Bei unlösbaren Übereinstimmungsproblemen alle Stationen löschen und neu eingeben.");
    panStationenControl.add(jLabel1);

    panStationen.add(panStationenControl, BorderLayout.NORTH);

    scrlStationen.setViewportView(tblStationen);

    spltStationen.setLeftComponent(scrlStationen);

    panStationsdaten.setLayout(new GridBagLayout());

    // The first station label and field keep the default RELATIVE grid position, which puts them
    // at row 0, columns 0 and 1, ahead of the explicitly placed rows.
    lblHardware.setText("Hardware:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panStationsdaten.add(lblHardware, gridBagConstraints);

    fldHardware.setName("hardware");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panStationsdaten.add(fldHardware, gridBagConstraints);

    lblOptionen.setText("Optionen:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panStationsdaten.add(lblOptionen, gridBagConstraints);

    fldOptionen.setName("optionen");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    panStationsdaten.add(fldOptionen, gridBagConstraints);

    lblStationKey.setText("Schlüssel:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panStationsdaten.add(lblStationKey, gridBagConstraints);

    fldStationKey.setName("station_key");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panStationsdaten.add(fldStationKey, gridBagConstraints);

    lblSprachindex.setText("Sprachindex:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panStationsdaten.add(lblSprachindex, gridBagConstraints);

    fldSprachindex.setName("sprachindex");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panStationsdaten.add(fldSprachindex, gridBagConstraints);

    lblSwvers.setText("Softwareversion:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panStationsdaten.add(lblSwvers, gridBagConstraints);

    fldSwvers.setName("swvers");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panStationsdaten.add(fldSwvers, gridBagConstraints);

    cbStationhersteller.setText("Markenauswahl aktiv");
    cbStationhersteller.setName("stationhersteller");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panStationsdaten.add(cbStationhersteller, gridBagConstraints);

    // Starts disabled; it is enabled only when the station comparison during a dealer load finds
    // differences, and disabled again when it finds none.
    btnStationDiff.setText("Abweichungen ...");
    btnStationDiff.setToolTipText("Unterschiede zwischen Verwaltungs- und Produktionsdatenbank");
    btnStationDiff.setEnabled(false);
    btnStationDiff.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnStationDiffActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    panStationsdaten.add(btnStationDiff, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.weighty = 1.0;
    panStationsdaten.add(jPanel2, gridBagConstraints);

    scrlStationsdaten.setViewportView(panStationsdaten);

    spltStationen.setRightComponent(scrlStationsdaten);

    panStationen.add(spltStationen, BorderLayout.CENTER);

    tabHaendler.addTab("Stationen", panStationen);

    panTexte.setLayout(new BorderLayout());

    panTexteControl.setLayout(new FlowLayout(FlowLayout.LEFT));

    btnTexteFetch.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/aktualisieren.png")));
    // Every text button starts disabled. A dealer load enables all of them, or only this fetch
    // button when the stations did not match.
    btnTexteFetch.setEnabled(false);
    btnTexteFetch.setMargin(new Insets(2, 4, 2, 4));
    btnTexteFetch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnTexteFetchActionPerformed(evt);
      }
    });
    panTexteControl.add(btnTexteFetch);

    btnTexteAppend.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/neuezeile.png")));
    btnTexteAppend.setToolTipText("Text hinzufügen");
    btnTexteAppend.setEnabled(false);
    btnTexteAppend.setMargin(new Insets(2, 4, 2, 4));
    btnTexteAppend.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnTexteAppendActionPerformed(evt);
      }
    });
    panTexteControl.add(btnTexteAppend);

    btnTexteClear.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/zeileloeschen.png")));
    btnTexteClear.setToolTipText("Text löschen");
    btnTexteClear.setEnabled(false);
    btnTexteClear.setMargin(new Insets(2, 4, 2, 4));
    btnTexteClear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnTexteClearActionPerformed(evt);
      }
    });
    panTexteControl.add(btnTexteClear);

    btnTexteRevert.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/verwerfen.png")));
    btnTexteRevert.setToolTipText("Verwerfen");
    btnTexteRevert.setEnabled(false);
    btnTexteRevert.setMargin(new Insets(2, 4, 2, 4));
    btnTexteRevert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnTexteRevertActionPerformed(evt);
      }
    });
    panTexteControl.add(btnTexteRevert);

    btnTextePost.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/speichern.png")));
    btnTextePost.setToolTipText("Speichern");
    btnTextePost.setEnabled(false);
    btnTextePost.setMargin(new Insets(2, 4, 2, 4));
    btnTextePost.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnTextePostActionPerformed(evt);
      }
    });
    panTexteControl.add(btnTextePost);

    panTexte.add(panTexteControl, BorderLayout.NORTH);

    scrlTexte.setViewportView(tblTexte);

    spltTexte.setLeftComponent(scrlTexte);

    panText.setLayout(new BorderLayout());

    // The name text matches the single field given to rlTexte, which binds the panel around this
    // pane.
    txtText.setName("text");
    scrlText.setViewportView(txtText);

    panText.add(scrlText, BorderLayout.CENTER);

    spltTexte.setRightComponent(panText);

    panTexte.add(spltTexte, BorderLayout.CENTER);

    tabHaendler.addTab("Texte", panTexte);

    tabHaendler.addTab("Produktauswahl", panProduktauswahl);

    panAktivitäten.setLayout(new BorderLayout());

    panStartlog.setLayout(new BorderLayout());

    panStartlogControl.setLayout(new FlowLayout(FlowLayout.LEFT));

    btnStartlogFetch.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/aktualisieren.png")));
    // Disabled until a dealer is loaded, because its handler reads aktuelleHaendlerId.
    btnStartlogFetch.setEnabled(false);
    btnStartlogFetch.setMargin(new Insets(2, 4, 2, 4));
    btnStartlogFetch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnStartlogFetchActionPerformed(evt);
      }
    });
    panStartlogControl.add(btnStartlogFetch);

    panStartlog.add(panStartlogControl, BorderLayout.NORTH);

    scrlStartlog.setViewportView(tblStartlog);

    panStartlog.add(scrlStartlog, BorderLayout.CENTER);

    tabAktivitaeten.addTab("Startlog", panStartlog);

    panBewertungslog.setLayout(new BorderLayout());

    panBewertungslogControl.setLayout(new FlowLayout(FlowLayout.LEFT));

    btnBewertungslogFetch.setIcon(new ImageIcon(getClass().getResource("/stationen/icons/aktualisieren.png")));
    btnBewertungslogFetch.setEnabled(false);
    btnBewertungslogFetch.setMargin(new Insets(2, 4, 2, 4));
    btnBewertungslogFetch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnBewertungslogFetchActionPerformed(evt);
      }
    });
    panBewertungslogControl.add(btnBewertungslogFetch);

    panBewertungslog.add(panBewertungslogControl, BorderLayout.NORTH);

    // Starts with four empty rows under generic headings; the constructor then creates a table
    // manager on this table for dlBewertungslog.
    tblBewertungslog.setModel(new DefaultTableModel(
      new Object [][] {
        { null, null, null, null },
        { null, null, null, null },
        { null, null, null, null },
        { null, null, null, null }
      },
      new String [] { "Title 1", "Title 2", "Title 3", "Title 4" }
    ));
    scrlBewertungslog.setViewportView(tblBewertungslog);

    panBewertungslog.add(scrlBewertungslog, BorderLayout.CENTER);

    tabAktivitaeten.addTab("Bewertungslog", panBewertungslog);

    panAktivitäten.add(tabAktivitaeten, BorderLayout.CENTER);

    tabHaendler.addTab("Aktivitäten", panAktivitäten);

    panHaendler.add(tabHaendler, BorderLayout.CENTER);

    spltMain.setRightComponent(panHaendler);

    getContentPane().add(spltMain, BorderLayout.CENTER);

    mnuStationsverwaltung.setMnemonic('v');
    mnuStationsverwaltung.setText("Stationverwaltung");

    mniBeenden.setMnemonic('e');
    mniBeenden.setText("Beenden");
    // The menu item takes the same guarded exit path as closing the window.
    mniBeenden.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mniBeendenActionPerformed(evt);
      }
    });
    mnuStationsverwaltung.add(mniBeenden);

    mnuMain.add(mnuStationsverwaltung);

    setJMenuBar(mnuMain);

    // pack sizes the frame from the preferred sizes set above, which gives the split panes a size
    // before the constructor sets the divider fractions.
    pack();
  }

/**
 * A window close goes through the same guarded exit as the menu item.
 */
private void formWindowClosing(WindowEvent evt) {
  exitStationen();
}

/**
 * Loads the dealer overview from both databases and merges production differences into it. It
 * refuses while the main dealer list has unsaved changes. When rlVergleich throws, the enabling
 * below is skipped and only the message is shown.
 */
private void btnHaendlerUebersichtFetchActionPerformed(ActionEvent evt) {
try {
  // Sicherheitsabfrage, nur wenn keine pendenten Änderungen da sind.
  if (rlHaendler.hasChanged())
    throw new YUserException("Aktuelle Änderungen erst speichern oder verwerfen.");
  // Händlerliste öffnen
  rlHaendler.fetch();
  // Both lists must be fetched before comparing, since rlVergleich works on whatever the two lists
  // currently hold.
  rlHaendler_produktion.fetch();
  rlVergleich(rlHaendler, rlHaendler_produktion);
  // Buttons und Felder freigeben
  for (Component c : panHaendlerUebersichtControl.getComponents())
    c.setEnabled(true);
  btnHaendlerFetch.setEnabled(true);
} catch (YException e) {
  session.showYException(this, e);
}
}

private void mniBeendenActionPerformed(ActionEvent evt) {
  exitStationen();
}

/**
 * Reverts only the main station list; the production copy keeps what was last fetched.
 */
private void btnStationenRevertActionPerformed(ActionEvent evt) {
try {
  rlStationen.revert();
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Saves stations to both databases through postDistributed; texts are not saved here.
 */
private void btnStationenPostActionPerformed(ActionEvent evt) {
try {
  postDistributed(rlStationen, rlStationen_produktion);
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Adds a row to the main station list only; it reaches production on the next postDistributed.
 */
private void btnStationenAppendActionPerformed(ActionEvent evt) {
try {
  rlStationen.appendRow();
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Acts on the active row of the main station list.
 */
private void btnStationenClearActionPerformed(ActionEvent evt) {
try {
  rlStationen.clearActiveDispValues();
} catch (YException e) {
  session.showYException(this, e);
}
}

private void btnHaendlerUebersichtAppendActionPerformed(ActionEvent evt) {
try {
  rlHaendler.appendRow();
} catch (YException e) {
  session.showYException(this, e);
}
}

private void btnHaendlerUebersichtClearActionPerformed(ActionEvent evt) {
try {
  rlHaendler.clearActiveDispValues();
} catch (YException e) {
  session.showYException(this, e);
}
}

private void btnHaendlerUebersichtRevertActionPerformed(ActionEvent evt) {
try {
  rlHaendler.revert();
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Saves only the dealer overview; stations and texts are saved by their own buttons or by
 * btnHaendlerPost.
 */
private void btnHaendlerUebersichtPostActionPerformed(ActionEvent evt) {
try {
  postDistributed(rlHaendler, rlHaendler_produktion);
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Adds a row to the main text list only; it reaches production on the next text save.
 */
private void btnTexteAppendActionPerformed(ActionEvent evt) {
try {
  rlTexte.appendRow();
} catch (YException e) {
  session.showYException(this, e);
}
}

private void btnTexteClearActionPerformed(ActionEvent evt) {
try {
  rlTexte.clearActiveDispValues();
} catch (YException e) {
  session.showYException(this, e);
}
}

private void btnTexteRevertActionPerformed(ActionEvent evt) {
try {
  rlTexte.revert();
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Saves texts to both databases through postDistributed, independently of the stations.
 */
private void btnTextePostActionPerformed(ActionEvent evt) {
try {
  postDistributed(rlTexte, rlTexte_produktion);
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Loads the dealer selected in the overview. Guards run first and stop at the first pending
 * change. It then fetches the dealer's stations from both databases, shows the dealer in the
 * border title, enables the controls and resets both logs. Finally it compares the stations and,
 * only if they match, fetches and compares the texts. Every YException ends in the outer catch and
 * is shown.
 */
private void btnHaendlerFetchActionPerformed(ActionEvent evt) {
try {
  // Prüfen ob noch pendende Änderungen
  if (rlHaendler.hasChanged())
    throw new YUserException("Änderungen an den Händlern erst speichern oder verwerfen.");
  // Aktive Zeile einlesen und Händler anzeigen
  YRowValues rvHaendler;
  // Needs a selected row in the dealer overview; with none, nothing is fetched.
  if ((rvHaendler = rlHaendler.getActiveRowValues()) == null)
    throw new YUserException("Bitte erst einen Händler auswählen!");
  // Prüfen ob Stationen pendende Änderungen hat.
  if (rlStationen.hasChanged()) {
    // Selects the tab that holds the pending changes, so the user sees where to save or discard.
    tabHaendler.setSelectedComponent(panStationen);
    throw new YUserException(
      "Änderungen an den Stationen erst speichern oder verwerfen.");
  }
  // Prüfen, ob Texte pendende Änderungen hat
  if (rlTexte.hasChanged()) {
    tabHaendler.setSelectedComponent(panTexte);
    throw new YUserException(
      "Änderungen an den Texten erst speichern oder verwerfen.");
  }
  // Stationsliste neu holen (immer)
  int haendlerId = rvHaendler.getAsInt("haendler_id");
  rlStationen.fetch(haendlerId);
  rlStationen_produktion.fetch(haendlerId);
  // Info darstellen
  ((TitledBorder)panHaendler.getBorder()).setTitle(rvHaendler.toString());
  panHaendler.repaint();
  // Stored before the comparisons, so btnTexteFetch and the log buttons still know the dealer when
  // a comparison throws below.
  aktuelleHaendlerId = haendlerId;
  // Buttons und Felder freigeben
  for (Component comp : panHaendlerControl.getComponents())
    comp.setEnabled(true);
  for (Component comp : panStationenControl.getComponents())
    comp.setEnabled(true);
  // Logs zurücksetzen
  dlStartlog.reset();
  btnStartlogFetch.setEnabled(true);
  dlBewertungslog.reset();
  btnBewertungslogFetch.setEnabled(true);
  // Vergleichen auf Unterschiede gegenüber Produktionsdaten
  try {
    rlVergleich(rlStationen, rlStationen_produktion);
    btnStationDiff.setEnabled(false);
  } catch (YException e) {
    // With mismatched stations the texts are not loaded. Both text lists are reset and only
    // btnTexteFetch stays enabled, so texts can still be loaded by hand.
    rlTexte.reset();
    rlTexte_produktion.reset();
    for (Component comp : panTexteControl.getComponents())
      comp.setEnabled(comp == btnTexteFetch);
    btnStationDiff.setEnabled(true);
    tabHaendler.setSelectedComponent(panStationen);
    throw e;
  }
  // Textliste neu holen (immer)
  rlTexte.fetch(haendlerId);
  rlTexte_produktion.fetch(haendlerId);
  for (Component comp : panTexteControl.getComponents())
    comp.setEnabled(true);
  // Vergleichen auf Unterschiede gegenüber Produktionsdaten
  try {
    // The texts get the same merge as the stations; a mismatch selects the Texte tab before the
    // message.
    rlVergleich(rlTexte, rlTexte_produktion);
  } catch (YException e) {
    tabHaendler.setSelectedComponent(panTexte);
    throw e;
  }
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Discards pending station and text changes of the loaded dealer; the dealer overview is left as
 * it is.
 */
private void btnHaendlerRevertActionPerformed(ActionEvent evt) {
try {
  rlStationen.revert();
  rlTexte.revert();
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Saves stations, then texts, each to both databases. The dealer overview must be saved first. If
 * the station save throws, the text save is skipped; a failure in the text save leaves the already
 * committed station save in place.
 */
private void btnHaendlerPostActionPerformed(ActionEvent evt) {
try {
  // Prüfen ob noch pendende Änderungen
  if (rlHaendler.hasChanged())
    throw new YUserException(
      "Bitte erst die Änderungen in der Händlerübersicht speichern.");
  postDistributed(rlStationen, rlStationen_produktion);
  postDistributed(rlTexte, rlTexte_produktion);
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Reloads the texts for aktuelleHaendlerId from both databases without checking for unsaved text
 * changes, then compares them as a dealer load does.
 */
private void btnTexteFetchActionPerformed(ActionEvent evt) {
try {
  // Textliste neu holen (immer)
  rlTexte.fetch(aktuelleHaendlerId);
  rlTexte_produktion.fetch(aktuelleHaendlerId);
  for (Component comp : panTexteControl.getComponents())
    comp.setEnabled(true);
  // Vergleichen auf Unterschiede gegenüber Produktionsdaten
  try {
    rlVergleich(rlTexte, rlTexte_produktion);
  } catch (YException e) {
    tabHaendler.setSelectedComponent(panTexte);
    throw e;
  }
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Reads the start log of the loaded dealer from production. There is no comparison, since the log
 * has no main-database copy.
 */
private void btnStartlogFetchActionPerformed(ActionEvent evt) {
try {
  dlStartlog.fetch(aktuelleHaendlerId);
} catch (YException e) {
  session.showYException(this, e);
}
}

/**
 * Same as the start log fetch, for the rating log of aktuelleHaendlerId.
 */
private void btnBewertungslogFetchActionPerformed(ActionEvent evt) {
try {
  dlBewertungslog.fetch(aktuelleHaendlerId);
} catch (YException e) {
  session.showYException(this, e);
}
}

private void btnStationDiffActionPerformed(ActionEvent evt) {
try {
  throw new YUnimplementedException(rlStationen, "Abweichungen anzeigen.");
} catch (YException e) {
  session.showYException(this, e);
}
}


// Variablendeklaration - nicht modifizieren
private JButton btnBewertungslogFetch;
private JButton btnHaendlerFetch;
private JButton btnHaendlerPost;
private JButton btnHaendlerRevert;
private JButton btnHaendlerUebersichtAppend;
private JButton btnHaendlerUebersichtClear;
private JButton btnHaendlerUebersichtFetch;
private JButton btnHaendlerUebersichtPost;
private JButton btnHaendlerUebersichtRevert;
/**
 * Enabled after each dealer load, whether or not the station comparison succeeded.
 */
private JButton btnStartlogFetch;
private JButton btnStationDiff;
private JButton btnStationenAppend;
private JButton btnStationenClear;
private JButton btnStationenPost;
private JButton btnStationenRevert;
private JButton btnTexteAppend;
private JButton btnTexteClear;
/**
 * The only text button that stays enabled after a station mismatch, so texts can be loaded once
 * the stations are settled.
 */
private JButton btnTexteFetch;
private JButton btnTextePost;
private JButton btnTexteRevert;
private JCheckBox cbHaendlerprodukte;
private JCheckBox cbStationhersteller;
private JTextField fldEmail;
private JTextField fldHardware;
private JTextField fldOptionen;
private JTextField fldSmtpPort;
private JTextField fldSmtpPwd;
private JTextField fldSmtpServer;
private JTextField fldSmtpTls;
private JTextField fldSmtpUser;
private JTextField fldSprachindex;
private JTextField fldStationKey;
private JTextField fldSwvers;
private JButton jButton1;
private JLabel jLabel1;
private JPanel jPanel1;
private JPanel jPanel2;
private JLabel lblAbsender;
private JLabel lblEmailversand;
private JLabel lblHardware;
private JLabel lblOptionen;
private JLabel lblSmtpPort;
private JLabel lblSmtpPwd;
private JLabel lblSmtpServer;
private JLabel lblSmtpTls;
private JLabel lblSmtpUser;
private JLabel lblSprachindex;
private JLabel lblStationKey;
private JLabel lblSwvers;
private JMenuItem mniBeenden;
private JMenuBar mnuMain;
private JMenu mnuStationsverwaltung;
/**
 * This identifier contains a non-ASCII letter, unlike tabAktivitaeten, so the source must be read
 * in an encoding that keeps it.
 */
private JPanel panAktivitäten;
private JPanel panBewertungslog;
private JPanel panBewertungslogControl;
private JPanel panHaendler;
private JPanel panHaendlerControl;
private JPanel panHaendlerUebersicht;
private JPanel panHaendlerUebersichtControl;
private JPanel panHaendlerdaten;
private JPanel panProduktauswahl;
private JPanel panStartlog;
private JPanel panStartlogControl;
private JPanel panStationen;
private JPanel panStationenControl;
private JPanel panStationsdaten;
private JPanel panText;
private JPanel panTexte;
private JPanel panTexteControl;
private JScrollPane scrlBewertungslog;
private JScrollPane scrlHaendler;
private JScrollPane scrlHaendlerdaten;
private JScrollPane scrlStartlog;
private JScrollPane scrlStationen;
private JScrollPane scrlStationsdaten;
private JScrollPane scrlText;
private JScrollPane scrlTexte;
private JSplitPane spltHaendler;
private JSplitPane spltMain;
private JSplitPane spltStationen;
private JSplitPane spltTexte;
private JTabbedPane tabAktivitaeten;
/**
 * Switched from code to the tab with pending changes or a mismatch before a message is shown.
 */
private JTabbedPane tabHaendler;
private JTable tblBewertungslog;
private JTable tblHaendler;
private JTable tblStartlog;
private JTable tblStationen;
private JTable tblTexte;
/**
 * Named text so it matches the text field of rlTexte; it is the only input on the Texte tab.
 */
private JTextPane txtText;
// Ende der Variablendeklaration
}
