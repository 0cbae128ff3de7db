package grem;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.method.Method;

import grm.GrmApplet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//========================================================================
/*Class Name:
	EWFrame

Description:
	This is the class for Event Watch Main Window.
*/
public class EWFrame extends JFrame {

	/**
	 * Filled by initOem from the EvtWatch.oemname resource; while it stays null the window title
	 * falls back to the bundle's "Event Monitor" text.
	 */
	public static String oemname=null;
	/**
	 * Filled by initrwOem from the EvtWatch.rw_oemname resource; it picks the label of
	 * menuItemCtlr the same way oemname picks the title.
	 */
	public static String rw_oemname=null;
	/**
	 * Text after the first ':' in an OEM resource; initOem and initrwOem both reset and fill it,
	 * and initrwOem runs second, so its value wins whenever its stream is non-null.
	 */
	public static String incname=null;

//========================Settings==================================
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Declared above names, whose initializer reads it; field initializers run in textual order, so
   * moving this below names would leave res null there.
   */
  ResourceBundle res = EvtWatch.messages;
  EWInit ei;
  EWHost eh;
  GrmApplet ga;

  // define tree
  DefaultMutableTreeNode root;
  DefaultTreeModel treeModel;
  DefaultTreeSelectionModel  treeSelectionModel;
  EWTreeCellRenderer ewTreeCellRenderer;

  Method conMethod;
  MouseAdapter treeMouseAdapter;
  KeyAdapter treeKeyAdapter;

  /**
   * Starts as a plain Object, not a tree node, while the handlers cast it to
   * DefaultMutableTreeNode, so they rely on a tree selection having happened first.
   */
  Object selNode = new Object(); // the node selected by mouse click.
  Hashtable ctlrHash = new Hashtable();		//Controller NODE Address
											// ctlrHash.put(Ctlr,Ctlr NODE Address)

//========================Components==================================
  JSplitPane jSplitPane1 = new JSplitPane();
  JTree ctlrTree;
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JTextArea jTextArea1 = new JTextArea();
  JScrollPane jScrollPane2 = new JScrollPane();     // Controller display tree
  JPanel jPanel3 = new JPanel();

  BorderLayout borderLayout3 = new BorderLayout();
  JLabel statusBar1 = new JLabel();
  JComboBox selectBox1 = new JComboBox();
  JMenuItem menuItemOpen = new JMenuItem();
  JMenuItem menuItemClose = new JMenuItem();
  JMenuItem menuItemSave = new JMenuItem();
  JMenu jMenu1 = new JMenu();
  JMenu jMenu2 = new JMenu();
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenuItem menuItemAbout = new JMenuItem();
  JMenuItem menuItemExit = new JMenuItem();

  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JComboBox stopYearSelectBox = new JComboBox();
  JPanel jPanel6 = new JPanel();
  JLabel jLabel2 = new JLabel();
  JComboBox startYearSelectBox = new JComboBox();
  JComboBox startMonthSelectBox = new JComboBox();
  JComboBox startDaySelectBox = new JComboBox();
  JComboBox stopMonthSelectBox = new JComboBox();
  JComboBox stopDaySelectBox = new JComboBox();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  boolean multiViewEnable = false;		// multi-controller view enable : false ... disable

  /**
   * Paths from the latest selection event; for a single controller selection the first one is also
   * copied into displayCtlrPath.
   */
  TreePath [] selPaths;
  TreePath    displayCtlrPath;
  /**
   * Set to -1 for the multi-controller view; the single-selection path skips displayCtlrLog when
   * the clicked controller's ID equals it, and the filter handlers pass it back to displayCtlrLog
   * to redraw.
   */
  int displayCtlrNo;
  /**
   * Index of selectBox1: 0 All, 1 Information, 2 Warning, 3 Critical, matching the order in
   * initSelectBox1Items.
   */
  int evtCategory = 0;						// default : all event
  int monInterval = 0;						// 0 : all    1 : from   2 : until    3 : interval
  /**
   * Year at startup; every year combo index i maps back to the year curYear - i + 1.
   */
  int curYear;
  /**
   * Decoded From fields: a full year, month 1 to 12, day 1 to 31, hour 0 to 23, minute and second
   * 0 to 59; each is written by its combo box handler, and startMonDay also by
   * updateStartDayItems.
   */
  int startMonYear;
  int startMonMon;
  int startMonDay;
  int startMonHour;
  int startMonMin;
  int startMonSec;
  /**
   * Until fields, decoded the same way as the From fields above, with stopMonDay also reset by
   * updateStopDayItems.
   */
  int stopMonYear;
  int stopMonMon;
  int stopMonDay;
  int stopMonHour;
  int stopMonMin;
  int stopMonSec;
  JComboBox stopHourSelectBox = new JComboBox();
  JComboBox stopMinSelectBox = new JComboBox();
  JComboBox stopSecSelectBox = new JComboBox();
  JComboBox startHourSelectBox = new JComboBox();
  JComboBox startMinSelectBox = new JComboBox();
  JComboBox startSecSelectBox = new JComboBox();
  JMenuItem menuItemCtlr = new JMenuItem();
  JPanel jPanel7 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout4 = new BorderLayout();		//Event table
  FlowLayout flowLayout1 = new FlowLayout();
  JComboBox selectBox2 = new JComboBox();

  /**
   * Controller IDs of a multi-selection, in path order; selLength > 1 is the test every filter
   * handler uses to choose multiCtlrEvtList over displayCtlrLog.
   */
  int [] selVect;
  int selLength;

  /**
   * Column headers looked up once at construction; the table model, the width loop and getColumn
   * all find columns through these strings.
   */
  final String [] names = {res.getString("Category"),res.getString("Date"),res.getString("Time"),
  							res.getString("ID3"),res.getString("Description")};
  /**
   * Preferred widths paired by index with names, 665 pixels in all; the table uses
   * AUTO_RESIZE_OFF, so these widths are not stretched to fit the pane.
   */
  final int  [] tableWidth = {60,100,80,80,345};
  /**
   * Event rows shown by the table; each row holds five values in the order of names, and column 4
   * is read as a String for the tooltip.
   */
  Object [][] data;
  TableModel dataModel;
  EWTableSorter sorter;
  JTable tableView;
  Component component1;
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JPanel jPanel8 = new JPanel();
  JPanel jPanel9 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  FlowLayout flowLayout5 = new FlowLayout();
  FlowLayout flowLayout6 = new FlowLayout();
  JMenuItem menuItemHelp = new JMenuItem();
  EWHelp2 ewHelp2;

//===================  Constructor  ===================================
  public EWFrame() {
    // Enabling window events lets processWindowEvent see WINDOW_CLOSING, which is where windowExit
    // gets run on a close.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    // Any failure while building the UI is printed and the constructor still returns, leaving the
    // frame as far as it got.
    try {
      initUI();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

//===================  Common method  =================================

  private void initUI() throws Exception {

	  // The OEM names must be read before the title and the controller menu label are chosen
	  // further down.
	  initOem();
	  initrwOem();

    // eh must exist before the date boxes are filled, because setSelectedIndex in
    // initStartSelectItems and initStopSelectItems fires their listeners, which call into eh.
    eh = new EWHost(this);

    component1 = Box.createHorizontalStrut(8);
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");

    // The icon is resolved as a class resource next to grm.GrmApplet, not next to this class.
    setIconImage(new ImageIcon(Class.forName("grm.GrmApplet").getResource("about-S.GIF")).getImage());

    GregorianCalendar today = new GregorianCalendar();
    // YEAR is a static Calendar constant, read here through the instance.
    curYear = today.get(today.YEAR);

    // Screen size sets the frame size and the split between the tree pane and the table pane.
    Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();
    getContentPane().setLayout(borderLayout1);
    setJMenuBar(jMenuBar1);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });

    // The OEM name is looked up in the bundle; when the lookup comes back as the text "error!" the
    // raw OEM name becomes the title instead.
    if(oemname == null)	{
    	setTitle(res.getString("Event Monitor"));
    }
    else {
    	String title=res.getString(oemname);
    	if(title.compareTo("error!")!=0) setTitle(title);
    	else setTitle(oemname);
    }

    // jPanel1
    jPanel1.setLayout(borderLayout2);
    // jTextArea
    jTextArea1.setText("jTextArea1");
    // jPanel3
    jPanel3.setLayout(borderLayout3);

    // statusBar1
    statusBar1.setBackground(new Color(128, 104, 88));
	statusBar1.setFont(new Font("Dialog", Font.BOLD, 12));
	statusBar1.setForeground(Color.blue);
    statusBar1.setMaximumSize(new Dimension(557, 17));
    statusBar1.setPreferredSize(new Dimension(141, 17));
    statusBar1.setHorizontalAlignment(SwingConstants.CENTER);
    statusBar1.setText(res.getString("Status_Bar"));
    // menuItemOpen
    menuItemOpen.setToolTipText(res.getString("Connect to new host."));
    menuItemOpen.setText(res.getString("Open"));
    menuItemOpen.setMnemonic('O');
    menuItemOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemOpen_actionPerformed(e);
      }
    });
    // menuItemClose
    menuItemClose.setText(res.getString("Close"));
    menuItemClose.setMnemonic('l');
    menuItemClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemClose_actionPerformed(e);
      }
    });
    // menuItemSave
    menuItemSave.setText(res.getString("Save_Log"));
    menuItemSave.setMnemonic('S');
    menuItemSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemSave_actionPerformed(e);
      }
    });
    // jMenu
    jMenu1.setText(res.getString("Connect1"));
    jMenu1.setMargin(new Insets(2, 2, 2, 15));
    jMenu1.setMnemonic('C');
    jMenu2.setText(res.getString("About1"));
    jMenu2.setMargin(new Insets(2, 2, 2, 15));
    jMenu2.setMnemonic('A');

    menuItemAbout.setText(res.getString("About"));
    menuItemAbout.setMnemonic('b');
    menuItemAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemAbout_actionPerformed(e);
      }
    });
    menuItemExit.setText(res.getString("Exit"));
    menuItemExit.setMnemonic('x');
    menuItemExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemExit_actionPerformed(e);
      }
    });

    // jScrollPane2
    jScrollPane2.setMinimumSize(new Dimension(200, 100));
    // The tree pane asks for a quarter of the screen width plus 40, and jPanel7 asks for three
    // quarters minus 40, so the two share the full width, e.g. 360 and 920 on a 1280-pixel screen.
    jScrollPane2.setPreferredSize(new Dimension(maxSize.width/4+40, maxSize.height));
    // selectBox1
    selectBox1.setMinimumSize(new Dimension(120, 24));
    selectBox1.setPreferredSize(new Dimension(120, 24));
    selectBox1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectBox1_actionPerformed(e);
      }
    });
    // jLabel1
    jLabel1.setFont(new Font("Dialog", Font.BOLD, 14));
    jLabel1.setForeground(Color.blue);
    jLabel1.setMaximumSize(new Dimension(1000, 1000));
    jLabel1.setMinimumSize(new Dimension(24, 17));
    jLabel1.setPreferredSize(new Dimension(30, 27));
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText(res.getString("To"));
    // jPanel5
    jPanel5.setLayout(borderLayout6);
    // jPanel3
    jPanel3.setPreferredSize(new Dimension(660, 823));
    // stopYearSelectBox
    stopYearSelectBox.setPreferredSize(new Dimension(75, 24));
    stopYearSelectBox.setToolTipText(res.getString("year"));
    stopYearSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopYearSelectBox_actionPerformed(e);
      }
    });
    // jLabel2
    jLabel2.setFont(new Font("Dialog", Font.BOLD, 14));
    jLabel2.setForeground(Color.blue);
    jLabel2.setMaximumSize(new Dimension(1000, 1000));
    jLabel2.setMinimumSize(new Dimension(45, 27));
    jLabel2.setPreferredSize(new Dimension(70, 30));
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText(res.getString("From"));

    // jPanel6
    jPanel6.setLayout(borderLayout5);
    // startYearSelectBox
    startYearSelectBox.setPreferredSize(new Dimension(75, 24));
    startYearSelectBox.setToolTipText(res.getString("year"));
    startYearSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startYearSelectBox_actionPerformed(e);
      }
    });
    // startMonthSelectBox
    startMonthSelectBox.setPreferredSize(new Dimension(50, 24));
    startMonthSelectBox.setToolTipText(res.getString("month"));
    startMonthSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startMonthSelectBox_actionPerformed(e);
      }
    });
    // startDaySelectBox
    startDaySelectBox.setPreferredSize(new Dimension(50, 24));
    startDaySelectBox.setToolTipText(res.getString("day"));
    startDaySelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startDaySelectBox_actionPerformed(e);
      }
    });
    // startYearSelectBox
	startYearSelectBox.setEnabled(false);
	// All date and time boxes start disabled; selectBox2_actionPerformed enables the From set, the
	// Until set or both, depending on the interval chosen.
	startYearSelectBox.setMinimumSize(new Dimension(70,24));
    // startMonthSelectBox
	startMonthSelectBox.setEnabled(false);
	startMonthSelectBox.setMinimumSize(new Dimension(60,24));
    // startDaySelectBox
	startDaySelectBox.setEnabled(false);
	startDaySelectBox.setMinimumSize(new Dimension(50,24));
    // stopMonthSelectBox
    stopMonthSelectBox.setPreferredSize(new Dimension(50, 24));
    stopMonthSelectBox.setToolTipText(res.getString("month"));
    stopMonthSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopMonthSelectBox_actionPerformed(e);
      }
    });
    // stopDaySelectBox
    stopDaySelectBox.setPreferredSize(new Dimension(50, 24));
    stopDaySelectBox.setToolTipText(res.getString("day"));
    stopDaySelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopDaySelectBox_actionPerformed(e);
      }

    });

    // stopYearSelectBox
	stopYearSelectBox.setEnabled(false);
	stopYearSelectBox.setMinimumSize(new Dimension(70,24));
    // stopMonthSelectBox
	stopMonthSelectBox.setEnabled(false);
	stopMonthSelectBox.setMinimumSize(new Dimension(50,24));
    // stopDaySelectBox
	stopDaySelectBox.setEnabled(false);
	stopDaySelectBox.setMinimumSize(new Dimension(50,24));
    // jLabel5
    jLabel5.setMaximumSize(new Dimension(1000, 1000));
    jLabel5.setMinimumSize(new Dimension(59, 17));
    jLabel5.setPreferredSize(new Dimension(79, 17));
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText(res.getString("Interval1"));
    // jPanel2
    jPanel2.setBorder(titledBorder1);
    jPanel2.setLayout(flowLayout1);
    // jLabel6
    jLabel6.setMaximumSize(new Dimension(1000, 1000));
    jLabel6.setMinimumSize(new Dimension(59, 17));
    jLabel6.setPreferredSize(new Dimension(79, 17));
    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setText(res.getString("Category"));
    jPanel6.setMinimumSize(new Dimension(170, 60));
    jPanel6.setPreferredSize(new Dimension(200,65));
    jPanel5.setMinimumSize(new Dimension(170, 65));
    jPanel5.setPreferredSize(new Dimension(200,65));
    // stopHourSelectBox
    stopHourSelectBox.setPreferredSize(new Dimension(50, 24));
    stopHourSelectBox.setToolTipText(res.getString("hour"));
    stopHourSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopHourSelectBox_actionPerformed(e);
      }
    });
    // stopMinSelectBox
    stopMinSelectBox.setPreferredSize(new Dimension(50, 24));
    stopMinSelectBox.setToolTipText(res.getString("minute"));
    stopMinSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopMinSelectBox_actionPerformed(e);
      }
    });
    // stopSecSelectBox
    stopSecSelectBox.setPreferredSize(new Dimension(50, 24));
    stopSecSelectBox.setToolTipText(res.getString("second"));
    stopSecSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopSecSelectBox_actionPerformed(e);
      }
    });
    // startHourSelectBox
    startHourSelectBox.setPreferredSize(new Dimension(50, 24));
    startHourSelectBox.setToolTipText(res.getString("hour"));
    startHourSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startHourSelectBox_actionPerformed(e);
      }
    });
    // startMinSelectBox
    startMinSelectBox.setPreferredSize(new Dimension(50, 24));
    startMinSelectBox.setToolTipText(res.getString("minute"));
    startMinSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startMinSelectBox_actionPerformed(e);
      }
    });
    // startSecSelectBox
    startSecSelectBox.setPreferredSize(new Dimension(50, 24));
    startSecSelectBox.setToolTipText(res.getString("second"));
    startSecSelectBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startSecSelectBox_actionPerformed(e);
      }
    });
    // stopHourSelectBox
	stopHourSelectBox.setEnabled(false);
	stopHourSelectBox.setMinimumSize(new Dimension(50,24));
    // stopMinSelectBox
	stopMinSelectBox.setEnabled(false);
	stopMinSelectBox.setMinimumSize(new Dimension(50,24));
    // stopSecSelectBox
	stopSecSelectBox.setEnabled(false);
	stopSecSelectBox.setMinimumSize(new Dimension(50,24));

    // startHourSelectBox
    startHourSelectBox.setEnabled(false);
    startHourSelectBox.setMinimumSize(new Dimension(50, 24));
    // startMinSelectBox
    startMinSelectBox.setEnabled(false);
    startMinSelectBox.setMinimumSize(new Dimension(50, 24));
    // startSecSelectBox
    startSecSelectBox.setEnabled(false);
    startSecSelectBox.setMinimumSize(new Dimension(50, 24));

    if(oemname == null)	{
    	setTitle(res.getString("Event Monitor"));
    }
    else {
    	String title=res.getString(oemname);
    	if(title.compareTo("error!")!=0) setTitle(title);
    	else setTitle(oemname);
    }

    // Same fallback as the title: the bundle text for rw_oemname, unless it comes back as
    // "error!", in which case the raw name is the label.
    if(rw_oemname == null) menuItemCtlr.setText(res.getString("RAIDWatch"));
    else {
    	String label=res.getString(rw_oemname);
        if(label.compareTo("error!")!=0) menuItemCtlr.setText(label);
        else menuItemCtlr.setText(rw_oemname);
    }

    menuItemCtlr.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemCtlr_actionPerformed(e);
      }
    });
	selectBox2.setMaximumSize(new Dimension(32767, 1000));
	selectBox2.setMinimumSize(new Dimension(120,24));
	selectBox2.setPreferredSize(new Dimension(120,24));
	selectBox2.addActionListener(new ActionListener() {

	  public void actionPerformed(ActionEvent e) {
		selectBox2_actionPerformed(e);
	  }
	});
	jPanel1.setMinimumSize(new Dimension(500, 500));
	jPanel4.setBorder(titledBorder2);
	jPanel4.setMinimumSize(new Dimension(446, 100));
	jPanel4.setPreferredSize(new Dimension(450, 100));
	jPanel4.setLayout(flowLayout2);

    jPanel7.setLayout(borderLayout4);
    jScrollPane1.setPreferredSize(new Dimension(300, 200));
    jPanel8.setLayout(flowLayout3);
    jPanel9.setLayout(flowLayout4);
    flowLayout3.setHgap(0);
    flowLayout4.setHgap(0);
    jPanel10.setLayout(flowLayout5);
    flowLayout5.setHgap(0);
    jPanel11.setLayout(flowLayout6);
    flowLayout6.setHgap(0);
    jPanel8.setMinimumSize(new Dimension(170, 24));
    jPanel8.setPreferredSize(new Dimension(170, 30));
    jPanel9.setMinimumSize(new Dimension(170, 24));
    jPanel9.setPreferredSize(new Dimension(170, 30));
    jPanel10.setMinimumSize(new Dimension(170, 30));
    jPanel10.setPreferredSize(new Dimension(170, 30));
    jPanel11.setMinimumSize(new Dimension(170, 30));
    jPanel11.setPreferredSize(new Dimension(170, 30));
    flowLayout1.setVgap(2);
    menuItemHelp.setText(res.getString("Help"));
    menuItemHelp.setMnemonic('H');
    menuItemHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemHelp_actionPerformed(e);
      }
    });

    // jPanel2
    jPanel2.add(jLabel6, null);
    // Right pane layout: jPanel7 with the event table at the top, jPanel2 with the category and
    // interval boxes in the centre, and jPanel4 with the From and To rows at the bottom; each date
    // block stacks year, month and day above hour, minute and second.
    jPanel2.add(selectBox1, null);
    jPanel2.add(jLabel5, null);
    jPanel2.add(selectBox2, null);

    // jPanel1
    jPanel1.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(jLabel2, null);
    jPanel4.add(jPanel6, null);
    jPanel6.add(jPanel8, BorderLayout.CENTER);
    jPanel8.add(startYearSelectBox, null);
    jPanel8.add(startMonthSelectBox, null);
    jPanel8.add(startDaySelectBox, null);
    jPanel6.add(jPanel9, BorderLayout.SOUTH);
    jPanel9.add(startHourSelectBox, null);
    jPanel9.add(startMinSelectBox, null);
    jPanel9.add(startSecSelectBox, null);
    jPanel4.add(jLabel1, null);
    jPanel4.add(jPanel5, null);
    jPanel5.add(jPanel10, BorderLayout.CENTER);
    jPanel10.add(stopYearSelectBox, null);
    jPanel10.add(stopMonthSelectBox, null);
    jPanel10.add(stopDaySelectBox, null);
    jPanel5.add(jPanel11, BorderLayout.SOUTH);
    jPanel11.add(stopHourSelectBox, null);
    jPanel11.add(stopMinSelectBox, null);
    jPanel11.add(stopSecSelectBox, null);
    jPanel1.add(jPanel7, BorderLayout.NORTH);
    jPanel7.setBorder(titledBorder3);
    getContentPane().add(jPanel3, BorderLayout.CENTER);

    // jPanel3
    jPanel3.add(statusBar1, BorderLayout.SOUTH);
    jPanel3.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
	jPanel1.add(jPanel2, BorderLayout.CENTER);

    // intial selectBox1 items
    initSelectBox1Items();
    // intial selectBox2 items
    initSelectBox2Items();

    // intial start date/time items
    initStartSelectItems();
    // intial stop date/time items
    initStopSelectItems();
    jPanel7.add(jScrollPane1, BorderLayout.CENTER);
    jSplitPane1.add(jScrollPane2, JSplitPane.LEFT);
    // Builds the tree into jScrollPane2, which was placed in the left side of the split pane just
    // above.
    ctlrTreeRebuild();

    // build menu
    jMenu1.add(menuItemOpen);
    jMenu1.add(menuItemClose);
    jMenu1.add(menuItemSave);
    jMenu1.addSeparator();
    jMenu1.add(menuItemCtlr);
    jMenu1.addSeparator();
    jMenu1.add(menuItemExit);
    jMenuBar1.add(jMenu1);
    jMenuBar1.add(jMenu2);

    jMenu2.add(menuItemHelp);
    jMenu2.addSeparator();
    jMenu2.add(menuItemAbout);

    // Close, the controller item and both filter boxes start disabled; the selection listener
    // enables Close and the controller item for a single IP node, and the controller item alone
    // for a single controller node.
    menuItemClose.setEnabled(false);
	menuItemCtlr.setEnabled(false);
    selectBox1.setEnabled(false);
    selectBox2.setEnabled(false);

  	// The frame fills the screen from its top-left corner.
  	setSize(maxSize.width,maxSize.height);
  	setLocation(0,0);

	// Table panel height keeps 170 + 60 pixels of screen height for the rest of the window, e.g.
	// 794 on a 1024-pixel screen.
	jPanel7.setPreferredSize(new Dimension(maxSize.width*3/4-40,maxSize.height-170-60));
  	// Shown only at the end, so the frame appears after every component, menu and default
  	// selection is in place.
  	setVisible(true);
  }

/*=========================================================================
 * Function Name:
 * 		ctlrTree_keyPressed
 *
 * Description:
 * 		Called when ENTER is pressed on the connect tree; does nothing.
 *=========================================================================*/
void ctlrTree_keyPressed(KeyEvent e)
{

}
  /*=========================================================================
   * Function Name:
   * 		ctlrTree_DoubleClick
   *
   * Description:
   * 		This function performs ConnectActionPerformed through Mouse double click.
   *=========================================================================*/
  void ctlrTree_DoubleClick_actionPerformed(MouseEvent e) {
    // The wait cursor spans the connection attempt, which runs on the event thread, so the UI does
    // not respond until Connect_actionPerformed returns.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
  	Connect_actionPerformed();
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }


/*=========================================================================
 * Function Name:
 * 		Connect_actionPerformed
 *
 * Description:
 * 		Build view tress and keep history records of events.
 *=========================================================================*/
void  Connect_actionPerformed() {
	int ctlrId;
    // Only the four connection-method nodes connect; they are matched by literal English text, not
    // through the bundle.
    if (selNode.toString().equals("RS-232")||
    	selNode.toString().equals("In-Band SCSI")||
		selNode.toString().equals("PCI Bus")||
		selNode.toString().equals("Ethernet")) {
    	statusBar1.setText(res.getString("Connecting_"));
      	// eh.connectCtlr is called before the node texts are parsed below.
      	eh.connectCtlr(selNode);

		// A fixed tree shape is assumed here: the grandparent is the host node, whose text loses
		// its first five characters, and the parent is the controller node, whose text contains
		// "ID:".
		String turName = ((DefaultMutableTreeNode) selNode).getParent().getParent().toString().substring(5);		// TurningPoint Name
      	String ctlr = ((DefaultMutableTreeNode) selNode).getParent().toString();		// Controller information
      	// Skips "ID:" and the one character after it, e.g. the text "Ctlr (ID: 12, x)" gives strID
      	// "12, x)".
      	String strID = ctlr.substring(ctlr.indexOf("ID:")+4);

        String idText = "";
        try {
        	// The ID ends at the first comma; with no comma indexOf returns -1, substring throws,
        	// and the catch cuts at ")" instead, e.g. "7)" gives "7".
        	idText = strID.substring(0,strID.indexOf(","));
        } catch (Exception e) {
        	idText = strID.substring(0,strID.indexOf(")"));
        }
        // A non-numeric ID makes parseInt throw NumberFormatException out of this method before
        // buildStatusTree is reached.
        ctlrId = Integer.parseInt(idText);				// Controller ID
      	eh.buildStatusTree(turName,ctlrId);
    }
    else if(selNode.toString().regionMatches(0,"Stand",0,5)) {
    }
}

  /*=========================================================================
   * Function Name:
   * 		menuItemOpen_actionPerformed
   *
   * Description:
   * 		This function adds a TurningPoint connection.
   *=========================================================================*/
  void menuItemOpen_actionPerformed(ActionEvent e) {
  	// Adding a connection is left wholly to eh.addConnection; no tree or selection field changes
  	// here.
  	eh.addConnection();
  }

  /*=========================================================================
   * Function Name:
   * 		menuItemClose_actionPerformed
   *
   * Description:
   * 		This function performs to close a TurningPoint connection.
   *=========================================================================*/
  void menuItemClose_actionPerformed(ActionEvent e) {

	// The return code of delConnection picks the message: 0 shows nothing, 1 and 2 show their own
	// rc_ text, and any other value shows rc_x, each below the Host_disconnect line.
	switch ( eh.delConnection(selNode) ) {
		case 0:
			break;

		case 1:
			JOptionPane.showConfirmDialog(this,
										   res.getString("Host_disconnect")
										   +"\n"+res.getString("rc_1")
										   ,res.getString("Warning"),
										   JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE) ;
		    break;

		case 2:
			JOptionPane.showConfirmDialog(this,
										   res.getString("Host_disconnect")
										   +"\n"+res.getString("rc_2")
										   ,res.getString("Warning"),
										   JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE) ;
			break;

		default:
			JOptionPane.showConfirmDialog(this,
											   res.getString("Host_disconnect")
											   +"\n"+res.getString("rc_x")
											   ,res.getString("Warning"),
											   JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE) ;
		    break;
	}
  }

  /*=========================================================================
   * Function Name:
   * 		ctlrTreeRebuild
   *
   * Description:
   * 		UI components for first view connect tress.
   *=========================================================================*/
  void ctlrTreeRebuild() {
    // build tree
    root = null;
  	// A fresh root, model and JTree are made on every call, so the nodes of the previous tree are
  	// dropped with it.
  	root = new DefaultMutableTreeNode(res.getString("Connect_View"));
    treeModel = new DefaultTreeModel(root);
    ctlrTree = new JTree(treeModel);
    ctlrTree.setBackground(new Color(0xff, 0xff, 0xc8));
    ewTreeCellRenderer = new EWTreeCellRenderer(this);
    ctlrTree.setCellRenderer(ewTreeCellRenderer);
    // Registering with ToolTipManager and setting a non-null tooltip text make the tree ask its
    // cell renderer for a tooltip per node.
    ToolTipManager.sharedInstance().registerComponent(ctlrTree);
    ewTreeCellRenderer.setLabelFor(ctlrTree);
    ctlrTree.setVisibleRowCount(100);
	ctlrTree.setToolTipText("");
	ctlrTree.setVisible(true);
    // The listener is attached to this selection model before the model is installed on the tree
    // further down.
    treeSelectionModel = new DefaultTreeSelectionModel();

    treeSelectionModel.addTreeSelectionListener(new TreeSelectionListener() {
      //Called whenever the value of the selection changes.
      public void valueChanged(TreeSelectionEvent e) {

		int iLoop;
		int count = 0;

		try {
			// With nothing selected getSelectionPaths returns null, Array.getLength throws, the
			// catch swallows it and count stays 0.
			selPaths = ctlrTree.getSelectionModel().getSelectionPaths();
			count = Array.getLength(selPaths);
			// One path: selNode becomes the last node of the new lead path.
			if ( count == 1 ) 					// single selection
				selNode = e.getNewLeadSelectionPath().getLastPathComponent();
			else if ( count > 1 ) {				// multi-selection enable is in operation

				// Two or more paths: each one must be a controller node, and their IDs are
				// gathered into selVect.
				selVect = new int [count];
				for ( iLoop=0;  iLoop < count;  iLoop++ )
				{
					DefaultMutableTreeNode treeNode = ( DefaultMutableTreeNode ) selPaths[iLoop].getLastPathComponent();

					// get the controller ID of each selected controller node on the connect tree.
					Object userObject = treeNode.getUserObject();
					if ( !(userObject instanceof Device) ) {
						// Removing a path makes this same selection model call valueChanged again
						// with the smaller selection, which handles it in full, so this call ends.
						ctlrTree.getSelectionModel().removeSelectionPath( selPaths[iLoop] );
						return;
					}
					else {
						int ctlrNo = ((Device)userObject).getMyId();
						// selVect is indexed by path position; a non-controller node ends this
						// call above, so every slot is a controller's.
						selVect[iLoop] = ctlrNo;
					}
				}
				// Equals count, the number of selected controllers.
				selLength = Array.getLength(selVect);

				// if the number of selected controllers is greater than one, event categories of each selected
				// controller, except selected category and time, will display on main table.
				if ( selLength > 1 ) {
					displayCtlrNo = -1;			// -1 : multi-controller view
					// selVect now holds the ID of each selected controller, in path order, for
					// eh.multiCtlrEvtList.
					eh.multiCtlrEvtList(selVect,selLength);
				}
			}
		}
		catch ( Exception ex )
		{}
		// Both items are reset first and then turned back on only by the IP and controller
		// branches below.
		menuItemClose.setEnabled(false);
		menuItemCtlr.setEnabled(false);
		// When count is 0 this still reads the node from an earlier selection event.
		Object userObject = ((DefaultMutableTreeNode)selNode).getUserObject();

		// Connection-method nodes only show a hint to double-click; the connect itself happens in
		// Connect_actionPerformed.
		if (selNode.toString().equals("RS-232")) {
			statusBar1.setText(res.getString("Double click this connection method to get connected."));
			System.out.println("RS-232");
		}
		else if(selNode.toString().equals("In-Band SCSI")) {
			statusBar1.setText(res.getString("Double click this connection method to get connected."));
			System.out.println("In-Band SCSI");
		}
		else if(selNode.toString().equals("PCI Bus")) {
			statusBar1.setText(res.getString("Double click this connection method to get connected."));
			System.out.println("PCI Bus");
		}
		else if(selNode.toString().equals("Ethernet")) {
			statusBar1.setText(res.getString("Double click this connection method to get connected."));
			System.out.println("Ethernet");
		}
		else if(selNode.toString().regionMatches(0,"IP",0,2) && count == 1) {		// single selection
			// Host node texts start with "IP"; a single one enables both Close and the controller
			// item.
			menuItemClose.setEnabled(true);
			menuItemCtlr.setEnabled(true);
		}
		else if(userObject instanceof Device && count == 1) {			// single controller selection
			// Single controller: its path is kept in displayCtlrPath, and a connected controller
			// is redrawn only when its ID differs from displayCtlrNo.
			menuItemCtlr.setEnabled(true);
			int ctlrNo = ((Device)userObject).getMyId();
			displayCtlrPath = selPaths[0];

			if ( eh.isCtlrConnect(ctlrNo) == true ) {			// controller connect
				statusBar1.setText(res.getString("This_controller_is_ON"));
				if ( ctlrNo != displayCtlrNo ) {
					eh.displayCtlrLog(ctlrNo);					// display this controller on table
				}
			}
			else {									// controller disconnect
				statusBar1.setText(res.getString("This_controller_is"));
				// -2 is passed to displayCtlrLog for a controller that is not connected.
				eh.displayCtlrLog(-2);
			}
		}
		else if(selNode.toString().equals("Fault Bus")) {
			statusBar1.setText(res.getString("Fault_Bus_status_view"));
        }
        else if(selNode.toString().equals(res.getString("Physical_View"))) {
			// These view names are compared through the bundle, unlike the literal
			// connection-method names above.
			statusBar1.setText(res.getString("Physical_status_view_"));
        }
		else if(selNode.toString().equals(res.getString("Logical_View"))) {
			statusBar1.setText(res.getString("Logical_status_view_"));
		}
		else if(selNode.toString().equals(res.getString("Logical_Volume"))) {
			statusBar1.setText(res.getString("Logical_Volume_status"));
		}
		else if(selNode.toString().equals(res.getString("Logical_Drive"))) {
			statusBar1.setText(res.getString("Logical_Drive_status"));
		}
        else {
			statusBar1.setText("");
        }
      }
    });
    // treeKeyAdapter and treeMouseAdapter hold the current listeners so a later rebuild can remove them.
    ctlrTree.removeKeyListener(treeKeyAdapter);
    // On the first rebuild the adapters are still null, which removeKeyListener and
    // removeMouseListener ignore.
    ctlrTree.addKeyListener(treeKeyAdapter = new KeyAdapter() {
	  public void keyPressed(final KeyEvent e){
		if (e.getKeyCode() == KeyEvent.VK_ENTER) { // Get the key code of the key that was pressed
	       ctlrTree_keyPressed(e);
        }
	  }
	});
    // Discontiguous selection is what lets the multi-path branch of the listener above see two or
    // more paths.
    treeSelectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    ctlrTree.setSelectionModel(treeSelectionModel);
    ctlrTree.removeMouseListener(treeMouseAdapter);
    ctlrTree.addMouseListener(treeMouseAdapter = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Only a double click connects; a single click only changes the selection and runs the
        // listener.
        if (e.getClickCount() == 2) {
          ctlrTree_DoubleClick_actionPerformed(e);
        }
      } // end mouseClicked()
    });
    // Clearing the viewport first replaces the previous tree instead of adding a second one next
    // to it.
    jScrollPane2.getViewport().removeAll();
	jScrollPane2.getViewport().add(ctlrTree,null);
  }

  /*=========================================================================
   * Function Name:
   * 		initSelectBox1Items
   *
   * Description:
   * 		Initiate combo box, for error severity, items
   *=========================================================================*/
  private void initSelectBox1Items()
  {
	Vector categoryItems = new Vector();
	categoryItems.addElement(res.getString("All"));
	categoryItems.addElement(res.getString("Information"));
	categoryItems.addElement(res.getString("Warning"));
	categoryItems.addElement(res.getString("Critical"));

	// A throwaway JComboBox turns the Vector into a model; the item order fixes the meaning of
	// evtCategory, 0 All through 3 Critical.
	selectBox1.setModel((new JComboBox(categoryItems)).getModel());
  }

  /*=========================================================================
   * Function Name:
   * 		initSelectBox2Items
   *
   * Description:
   * 		Initiate combo box, for time range, items
   *=========================================================================*/
  private void initSelectBox2Items() {

	Vector intervalItems = new Vector();
	intervalItems.addElement(res.getString("All"));
	intervalItems.addElement(res.getString("From1"));
	intervalItems.addElement(res.getString("Until"));
	intervalItems.addElement(res.getString("Interval"));

	// Index 0 All, 1 From, 2 Until, 3 Interval matches monInterval and the cases in
	// selectBox2_actionPerformed.
	selectBox2.setModel((new JComboBox(intervalItems)).getModel());
  }

  /*=========================================================================
  * Function Name:
  * 		initStartSelectItems
  *
  * Description:
  * 		Initiate combo box, for time range, items
  *=========================================================================*/
  private void initStartSelectItems() {

	Vector yearItems = new Vector();
	Vector monthItems = new Vector();
	Vector dayItems = new Vector();
	Vector hourItems = new Vector();
	Vector minItems = new Vector();
	Vector secItems = new Vector();

	// Years run newest first from curYear + 1, e.g. a curYear of Y gives Y+1, Y, Y-1, Y-2, Y-3;
	// handlers invert this with curYear - index + 1.
	for(int i=0;i<5;i++) {
	  yearItems.addElement(""+(curYear-i+1));
	}
	startYearSelectBox.setModel((new JComboBox(yearItems)).getModel());

	// Months and days are listed 1-based, hours, minutes and seconds 0-based, so the handlers add
	// 1 to month and day indexes only.
	for(int i=0;i<12;i++) {
	  monthItems.addElement(""+(i+1));
	}
	startMonthSelectBox.setModel((new JComboBox(monthItems)).getModel());

	// The day list starts at 31 entries; updateStartDayItems later trims or grows it to fit the
	// chosen month.
	for(int i=0;i<31;i++) {
	  dayItems.addElement(""+(i+1));
	}
	startDaySelectBox.setModel((new JComboBox(dayItems)).getModel());

	for(int i=0;i<24;i++) {
	  hourItems.addElement(""+i);
	}
	startHourSelectBox.setModel((new JComboBox(hourItems)).getModel());

	for(int i=0;i<60;i++) {
	  minItems.addElement(""+i);
	}
	startMinSelectBox.setModel((new JComboBox(minItems)).getModel());

	for(int i=0;i<60;i++) {
	  secItems.addElement(""+i);
	}
	startSecSelectBox.setModel((new JComboBox(secItems)).getModel());

	// Defaults to index 1, the current year, and January 1; these calls fire the matching start
	// handlers, which need eh.
	this.startYearSelectBox.setSelectedIndex(1);
	this.startMonthSelectBox.setSelectedIndex(0);
	this.startDaySelectBox.setSelectedIndex(0);
  }

  private void initStopSelectItems() {

	Vector yearItems = new Vector();
	Vector monthItems = new Vector();
	Vector dayItems = new Vector();
	Vector hourItems = new Vector();
	Vector minItems = new Vector();
	Vector secItems = new Vector();

	for(int i=0;i<5;i++) {
	  yearItems.addElement(""+(curYear-i+1));
	}
	stopYearSelectBox.setModel((new JComboBox(yearItems)).getModel());

	for(int i=0;i<12;i++) {
	  monthItems.addElement(""+(i+1));
	}
	stopMonthSelectBox.setModel((new JComboBox(monthItems)).getModel());

	for(int i=0;i<31;i++) {
	  dayItems.addElement(""+(i+1));
	}
	stopDaySelectBox.setModel((new JComboBox(dayItems)).getModel());

	for(int i=0;i<24;i++) {
	  hourItems.addElement(""+i);
	}
	stopHourSelectBox.setModel((new JComboBox(hourItems)).getModel());

	for(int i=0;i<60;i++) {
	  minItems.addElement(""+i);
	}
	stopMinSelectBox.setModel((new JComboBox(minItems)).getModel());

	for(int i=0;i<60;i++) {
	  secItems.addElement(""+i);
	}
	stopSecSelectBox.setModel((new JComboBox(secItems)).getModel());

	// Until defaults to index 1, the current year, with month index 4 (May) and day index 16 (the
	// 17th).
	this.stopYearSelectBox.setSelectedIndex(1);
	this.stopMonthSelectBox.setSelectedIndex(4);
	this.stopDaySelectBox.setSelectedIndex(16);
  }

  /*=========================================================================
   * Function Name:
   * 		updateStartDayItems
   *
   * Description:
   * 		Rebuild the from-day items to fit the selected month.
   *=========================================================================*/
  private void updateStartDayItems() {

	 // The month index 0 to 11 picks the day count, and the list is rebuilt only when its length
	 // differs, so the chosen day survives moves between months of equal length.
	 switch ( startMonthSelectBox.getSelectedIndex() ) {
		case 0:				// January selected
		case 2:				// March selected
		case 4:				// May selected
		case 6:				// July selected
		case 7:				// August selected
		case 9:				// October selected
		case 11:			// December selected
					// A 31-day month can hold any earlier day, so the old startMonDay is simply
					// reselected.
					if ( startDaySelectBox.getItemCount() == 31 ) {
						break;
				 	}
				 	else {
						Vector dayItems = new Vector();

						for (int iCount=0;  iCount < 31;  iCount++) {
							dayItems.addElement(""+(iCount+1));
						}
						startDaySelectBox.setModel((new JComboBox(dayItems)).getModel());
						startDaySelectBox.setSelectedIndex(startMonDay-1);
					}
				 	break;

		case 1:				// February selected
					// The year comes from the year box, which is why a year change must also call
					// this method; e.g. index 1 gives curYear.
					int monYear = this.curYear - this.startYearSelectBox.getSelectedIndex() + 1;
					// Gregorian leap rule: divisible by 400, or by 4 but not by 100, gives 29
					// days; a year divisible by 100 but not 400 gets 28.
					if (( monYear%400 == 0 ) ||
						(( monYear%4 == 0 ) && ( monYear%100 != 0 ))) {
						if ( startDaySelectBox.getItemCount() == 29 ) {
							break;
					 	}
					 	else {
					 		Vector dayItems = new Vector();

					 		for (int iCount=0;  iCount < 29; iCount++) {
								dayItems.addElement(""+(iCount+1));
					 		}
					 		startDaySelectBox.setModel((new JComboBox(dayItems)).getModel());
					 		// A day past the new month's end resets startMonDay to 1, matching the
					 		// new model, which starts on its first item; e.g. day 30, then
					 		// February, gives day 1.
					 		if (startMonDay > 29) {
								startMonDay = 1;
					 		}
					 		else
								startDaySelectBox.setSelectedIndex(startMonDay - 1);
					 	}
					}
				 	else {
				 		if ( startDaySelectBox.getItemCount() == 28) {
						 	break;
					 	}
					 	else {
					 		Vector dayItems = new Vector();

					 		for (int iCount=0;  iCount < 28;  iCount++) {
						  		dayItems.addElement(""+(iCount+1));
					 		}
					 		startDaySelectBox.setModel((new JComboBox(dayItems)).getModel());
					 		if (startMonDay > 28) {
						  		startMonDay = 1;
					 		}
				 			else {
						  		startDaySelectBox.setSelectedIndex(startMonDay - 1);
				 			}
					 	}
				 	}
				 	break;

		case 3:			// April selected
		case 5:			// June selected
		case 8:			// September selected
		case 10:		// November selected
					if (startDaySelectBox.getItemCount() == 30) {
					 	break;
					}
					else {
						Vector dayItems = new Vector();

						for (int iCount=0;  iCount < 30;  iCount++) {
						 	dayItems.addElement(""+(iCount+1));
						}
						startDaySelectBox.setModel((new JComboBox(dayItems)).getModel());
						if (startMonDay > 30) {
							startMonDay = 1;
					 	}
						else {
							startDaySelectBox.setSelectedIndex(startMonDay - 1);
						}
					}
		    		break;

		// An index of -1, with no month selected, leaves the day list as it is.
		default:
		 	break;
	 }
  }

  /*=========================================================================
   * Function Name:
   * 		updateStopDayItems
   *
   * Description:
   * 		Rebuild the to-day items to fit the selected month.
   *=========================================================================*/
  private void updateStopDayItems() {

	 // Same rules as updateStartDayItems, applied to the Until boxes and stopMonDay.
	 switch ( stopMonthSelectBox.getSelectedIndex() ) {
		case 0:				// January selected
		case 2:				// March selected
		case 4:				// May selected
		case 6:				// July selected
		case 7:				// August selected
		case 9:				// October selected
		case 11:			// December selected
					if ( stopDaySelectBox.getItemCount() == 31 ) {
						break;
				 	}
				 	else {
						Vector dayItems = new Vector();

						for (int iCount=0;  iCount < 31;  iCount++) {
							dayItems.addElement(""+(iCount+1));
						}
						stopDaySelectBox.setModel((new JComboBox(dayItems)).getModel());
						stopDaySelectBox.setSelectedIndex(stopMonDay-1);
					}
				 	break;

		case 1:				// February selected
					// The Until year index is decoded the same way, curYear - index + 1.
					int monYear = this.curYear - this.stopYearSelectBox.getSelectedIndex() + 1;
					if (( monYear%400 == 0 ) ||
						(( monYear%4 == 0 ) && ( monYear%100 != 0 ))) {
						if ( stopDaySelectBox.getItemCount() == 29 ) {
							break;
					 	}
					 	else {
					 		Vector dayItems = new Vector();

					 		for (int iCount=0;  iCount < 29; iCount++) {
								dayItems.addElement(""+(iCount+1));
					 		}
					 		stopDaySelectBox.setModel((new JComboBox(dayItems)).getModel());
					 		if (stopMonDay > 29) {
								stopMonDay = 1;
					 		}
					 		else
								stopDaySelectBox.setSelectedIndex(stopMonDay - 1);
					 	}
					}
				 	else {
				 		if ( stopDaySelectBox.getItemCount() == 28) {
						 	break;
					 	}
					 	else {
					 		Vector dayItems = new Vector();

					 		for (int iCount=0;  iCount < 28;  iCount++) {
						  		dayItems.addElement(""+(iCount+1));
					 		}
					 		stopDaySelectBox.setModel((new JComboBox(dayItems)).getModel());
					 		if (stopMonDay > 28) {
						  		stopMonDay = 1;
					 		}
				 			else {
						  		stopDaySelectBox.setSelectedIndex(stopMonDay - 1);
				 			}
					 	}
				 	}
				 	break;

		case 3:			// April selected
		case 5:			// June selected
		case 8:			// September selected
		case 10:		// November selected
					if (stopDaySelectBox.getItemCount() == 30) {
					 	break;
					}
					else {
						Vector dayItems = new Vector();

						for (int iCount=0;  iCount < 30;  iCount++) {
						 	dayItems.addElement(""+(iCount+1));
						}
						stopDaySelectBox.setModel((new JComboBox(dayItems)).getModel());
						if (stopMonDay > 30) {
							stopMonDay = 1;
					 	}
						else {
							stopDaySelectBox.setSelectedIndex(stopMonDay - 1);
						}
					}
		    		break;

		default:
		 	break;
	 }
  }

  /*=========================================================================
   * Function Name:
   * 		isRangeValid
   *
   * Description:
   * 		judge whether from (date/time) :  to (date/time) is valid or not.
   *=========================================================================*/
  private boolean isRangeValid() {

	int fromYear, toYear;
	int fromMon, toMon;
	int fromDay, toDay;
	int fromHour, toHour;
	int fromMin, toMin;
	int fromSec, toSec;

    // Only Interval mode (3) has two ends to compare; every other mode counts as valid.
    if ( monInterval != 3 )
		return true;

	// Year indexes run newest first, so a smaller To index means a later year, e.g. From index 2
	// with To index 1 is valid and the reverse is not.
	fromYear = this.startYearSelectBox.getSelectedIndex();
	toYear = this.stopYearSelectBox.getSelectedIndex();

	// judge year
	if ( toYear < fromYear )
		 return true;
	else if ( toYear > fromYear )
		 return false;

	// Month, day, hour, minute and second indexes grow with time, so from here a larger To index
	// wins; each field is reached only when all larger fields tie.
	fromMon = this.startMonthSelectBox.getSelectedIndex();
	toMon = this.stopMonthSelectBox.getSelectedIndex();

	// judge month
	if ( toMon > fromMon )
	   return true;
	else if ( toMon < fromMon )
	   return false;

	fromDay = this.startDaySelectBox.getSelectedIndex();
	toDay = this.stopDaySelectBox.getSelectedIndex();

	// judge day
	if ( toDay > fromDay )
	    return true;
	else if ( toDay < fromDay )
	   return false;

	fromHour = this.startHourSelectBox.getSelectedIndex();
	toHour = this.stopHourSelectBox.getSelectedIndex();

	// judge hour
	if ( toHour > fromHour )
		return true;
	else if ( toHour < fromHour )
	 	return false;

	fromMin = this.startMinSelectBox.getSelectedIndex();
	toMin = this.stopMinSelectBox.getSelectedIndex();

		// judge minute
	if ( toMin > fromMin )
		return true;
	else if ( toMin < fromMin )
	 	return false;

	// When even the seconds tie, From and To are the same instant, which falls through to false.
	fromSec = this.startSecSelectBox.getSelectedIndex();
	toSec = this.stopSecSelectBox.getSelectedIndex();

	// judge second
	if ( toSec > fromSec )
		return true;
	else if ( toSec < fromSec )
	 	return false;

	// not a valid range: from (date/time) : to (date/time)
   	return false;
  }


  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {

  	 // super runs first so registered window listeners still fire; exceptions from either step are
  	 // dropped.
  	 try {
	    super.processWindowEvent(e);
	    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
		      windowExit();
	    }
	}
	catch (Exception ex) {}
  }

  /*=========================================================================
   * Function Name:
   * 		selectBox1_actionPerformed
   *
   * Description:
   * 		select ComboBox1 will display new event categories on the main table
   *=========================================================================*/
  void selectBox1_actionPerformed(ActionEvent e) {
  // multi-controller view
	evtCategory = this.selectBox1.getSelectedIndex();

	// With more than one controller selected the multi view is redrawn with the new category;
	// otherwise the current controller's log is.
	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList(selVect, selLength);
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  // selectBox2 :
  // selects the time range of the displayed events and enables the matching date/time boxes.
  void selectBox2_actionPerformed(ActionEvent e) {

	// Stores the index, 0 All to 3 Interval, which isRangeValid tests for 3.
	monInterval = selectBox2.getSelectedIndex();
	// Each case enables only the boxes its mode uses and then redraws: 0 none, 1 From, 2 Until, 3
	// both; an index of -1 hits default and does nothing.
	switch(monInterval) {
	  case 0: stopYearSelectBox.setEnabled(false);
			  stopMonthSelectBox.setEnabled(false);
			  stopDaySelectBox.setEnabled(false);
			  startYearSelectBox.setEnabled(false);
			  startMonthSelectBox.setEnabled(false);
			  startDaySelectBox.setEnabled(false);

			  stopHourSelectBox.setEnabled(false);
			  stopMinSelectBox.setEnabled(false);
			  stopSecSelectBox.setEnabled(false);
			  startHourSelectBox.setEnabled(false);
			  startMinSelectBox.setEnabled(false);
			  startSecSelectBox.setEnabled(false);

			  // all time is selected, display all.
			  if ( selLength > 1 ) {
				displayCtlrNo = -1;
				eh.multiCtlrEvtList(selVect,selLength);
			  }
			  else
				eh.displayCtlrLog(displayCtlrNo);
			  break;

	  case 2: stopYearSelectBox.setEnabled(true);
			  stopMonthSelectBox.setEnabled(true);
			  stopDaySelectBox.setEnabled(true);
			  stopHourSelectBox.setEnabled(true);
			  stopMinSelectBox.setEnabled(true);
			  stopSecSelectBox.setEnabled(true);

			  startYearSelectBox.setEnabled(false);
			  startMonthSelectBox.setEnabled(false);
			  startDaySelectBox.setEnabled(false);
			  startHourSelectBox.setEnabled(false);
			  startMinSelectBox.setEnabled(false);
			  startSecSelectBox.setEnabled(false);

			  if ( selLength > 1 ) {
				displayCtlrNo = -1;
				eh.multiCtlrEvtList(selVect,selLength);
			  }
			  else
				eh.displayCtlrLog(displayCtlrNo);
			  break;

	  case 1: startYearSelectBox.setEnabled(true);
			  startMonthSelectBox.setEnabled(true);
			  startDaySelectBox.setEnabled(true);
			  startHourSelectBox.setEnabled(true);
			  startMinSelectBox.setEnabled(true);
			  startSecSelectBox.setEnabled(true);

			  stopYearSelectBox.setEnabled(false);
			  stopMonthSelectBox.setEnabled(false);
			  stopDaySelectBox.setEnabled(false);
			  stopHourSelectBox.setEnabled(false);
			  stopMinSelectBox.setEnabled(false);
			  stopSecSelectBox.setEnabled(false);

			  if ( selLength > 1 ) {
				displayCtlrNo = -1;
				eh.multiCtlrEvtList(selVect,selLength);
			  }
			  else
				eh.displayCtlrLog(displayCtlrNo);
			  break;

	  case 3: stopYearSelectBox.setEnabled(true);
			  stopMonthSelectBox.setEnabled(true);
			  stopDaySelectBox.setEnabled(true);
			  startYearSelectBox.setEnabled(true);
			  startMonthSelectBox.setEnabled(true);
			  startDaySelectBox.setEnabled(true);

			  stopHourSelectBox.setEnabled(true);
			  stopMinSelectBox.setEnabled(true);
			  stopSecSelectBox.setEnabled(true);
			  startHourSelectBox.setEnabled(true);
			  startMinSelectBox.setEnabled(true);
			  startSecSelectBox.setEnabled(true);

			  if (selLength > 1){
				displayCtlrNo = -1;
				eh.multiCtlrEvtList(selVect,selLength);
			  }
			  else
				eh.displayCtlrLog(displayCtlrNo);
			  break;

	  default:
	}
  }

  /*=========================================================================
   * Function Name:
   * 		startYearSelectBox_actionPerformed
   *
   * Description:
   * 		select ComboBox2b.- calculate the from-year, and display event categories in which happened in the year.
   *=========================================================================*/
  void startYearSelectBox_actionPerformed(ActionEvent e) {

	// The day list is resized first, since the length of February depends on the year box.
	updateStartDayItems();

	// e.g. index 0 gives curYear + 1 and index 4 gives curYear - 3.
	startMonYear = this.curYear - this.startYearSelectBox.getSelectedIndex() + 1;

	// The same redraw choice as the other filter handlers: selLength > 1 means the multi view,
	// with displayCtlrNo set to -1.
	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList(selVect, selLength);
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  /*=========================================================================
   * Function Name:
   * 		startMonthSelectBox_actionPerformed
   *
   * Description:
   * 		select ComboBox2c.- calculate the from-month, and display event categories in which happened in the month.
   *=========================================================================*/
  void startMonthSelectBox_actionPerformed(ActionEvent e) {

	updateStartDayItems();
	// Stored 1-based, e.g. index 1 is February, stored as 2.
	startMonMon = this.startMonthSelectBox.getSelectedIndex() + 1;

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList(selVect, selLength);
	}
	else
		eh.displayCtlrLog(displayCtlrNo);

  }

  /*=========================================================================
   * Function Name:
   * 		startDaySelectBox_actionPerformed
   *
   * Description:
   * 		select ComboBox2d.- calculate the from-day, and display event categories in which happened on the day.
   *=========================================================================*/
  void startDaySelectBox_actionPerformed(ActionEvent e) {

	// Stored 1-based; this also runs when updateStartDayItems reselects a day after rebuilding the
	// list.
	startMonDay = this.startDaySelectBox.getSelectedIndex() + 1;

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList( selVect, selLength );
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }
  void startHourSelectBox_actionPerformed(ActionEvent e)
  {
	// Hours, minutes and seconds use the index itself as the value, since their lists start at 0.
	startMonHour = this.startHourSelectBox.getSelectedIndex();

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList( selVect, selLength );
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  void startMinSelectBox_actionPerformed(ActionEvent e)
  {
	startMonMin = this.startMinSelectBox.getSelectedIndex();

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList( selVect, selLength );
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  void startSecSelectBox_actionPerformed(ActionEvent e)
  {
	startMonSec = this.startSecSelectBox.getSelectedIndex();

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList( selVect, selLength );
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  /*=========================================================================
   * Function Name:
   * 		stopYearSelectBox_actionPerformed
   *
   * Description:
   * 		select ComboBox2e.- calculate the to-year, and display event categories in which happened in the year.
   *=========================================================================*/
  void stopYearSelectBox_actionPerformed(ActionEvent e) {

	// As for From, the day list follows the year before stopMonYear is stored.
	updateStopDayItems();
	stopMonYear = this.curYear - this.stopYearSelectBox.getSelectedIndex() + 1;

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList( selVect, selLength );
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  /*=========================================================================
   * Function Name:
   * 		stopMonthSelectBox_actionPerformed
   *
   * Description:
   * 		select ComboBox2f.- calculate the to-month, and display event categories in which happened in the month.
   *=========================================================================*/
  void stopMonthSelectBox_actionPerformed(ActionEvent e) {

	updateStopDayItems();
	// The day list also follows the month, then the month is stored 1-based.
	stopMonMon = this.stopMonthSelectBox.getSelectedIndex() + 1;

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList(selVect, selLength);
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  /*=========================================================================
   * Function Name:
   * 		stopDaySelectBox_actionPerformed
   *
   * Description:
   * 		select ComboBox2g.- calculate the to-day, and display event categories in which happened the day.
   *=========================================================================*/
  void stopDaySelectBox_actionPerformed(ActionEvent e) {
	// stopMonDay is 1-based, and updateStopDayItems reads it to restore the day after a list
	// rebuild.
	stopMonDay = this.stopDaySelectBox.getSelectedIndex() + 1;

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList(selVect, selLength);
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  void stopHourSelectBox_actionPerformed(ActionEvent e)
  {
	// Index equals the hour, since the hour list starts at 0.
	stopMonHour = this.stopHourSelectBox.getSelectedIndex();

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList(selVect, selLength);
	}
	else
		eh.displayCtlrLog(displayCtlrNo);
  }

  void stopMinSelectBox_actionPerformed(ActionEvent e)
  {
	stopMonMin = this.stopMinSelectBox.getSelectedIndex();

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList(selVect, selLength);
	}
	else
	  eh.displayCtlrLog(displayCtlrNo);
  }

  void stopSecSelectBox_actionPerformed(ActionEvent e)
  {
	stopMonSec = this.stopSecSelectBox.getSelectedIndex();

	if ( selLength > 1 ) {
		displayCtlrNo = -1;
		eh.multiCtlrEvtList(selVect, selLength);
	}
	else
	eh.displayCtlrLog(displayCtlrNo);
  }

  /*--------------------------------------------------------------------------
   * This function is to view controller condition through
   * "RAIDWatch" menu item.
   *--------------------------------------------------------------------------*/
  void menuItemCtlr_actionPerformed(ActionEvent e) {

  	this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    ctlrTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	// A host node: its text minus the first five characters is the address, opened on the fixed
	// port 58632.
	if (selNode.toString().regionMatches(0,"IP",0,2)) {
		String addrStr = ((DefaultMutableTreeNode)selNode).toString().substring(5);
		int port = 58632;

		// Only one GrmApplet is kept; an existing one is closed through the static myExit before
		// the new one is made.
		if (ga!=null) {
			GrmApplet.myExit();
			ga=null;
		}

		ga = new GrmApplet(addrStr,port,EvtWatch.langNo,EvtWatch.langType,EvtWatch.messages,EvtWatch.isStandalone);

        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    	ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return;
	}
	Object userObject = ((DefaultMutableTreeNode) selNode).getUserObject();
    // A controller node: the address comes from its parent host node, and its Device goes to the
    // GrmApplet as well.
    if(userObject instanceof Device){
      String addrStr = ((DefaultMutableTreeNode)selNode).getParent().toString().substring(5);
	  int port = 58632;
      Device device = (Device)userObject;

      if (ga!=null) {
		GrmApplet.myExit();
		ga=null;
	  }
      ga = new GrmApplet(addrStr,port,device,EvtWatch.langNo,EvtWatch.langType,EvtWatch.messages, EvtWatch.isStandalone);
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    	ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }else {
      // Any other node leaves ga as it was and asks for a selection in the status bar.
      statusBar1.setText(res.getString("Please_select_an"));
  	  this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    	ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /*--------------------------------------------------------------------------
   * This function saves the events shown on the table as a text or XML file.
   *--------------------------------------------------------------------------*/
  void menuItemSave_actionPerformed(ActionEvent e) {
	// Nothing is written when the table holds no rows.
	if (data == null || data.length == 0) {
	  statusBar1.setText(res.getString("No_event_to_save"));
	  return;
	}
	JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
	FileNameExtensionFilter xml = new FileNameExtensionFilter(res.getString("XML_file"), "xml");
	// With the accept-all filter off only the two added filters remain, so the chosen filter is
	// text or XML.
	fc.setAcceptAllFileFilterUsed(false);
	fc.addChoosableFileFilter(new FileNameExtensionFilter(res.getString("Text_file"), "txt"));
	fc.addChoosableFileFilter(xml);
	// Cancel or a dialog error returns without saving; otherwise the rows go to EWLogTxt with 1
	// for XML and 0 for text.
	if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
	  return;
	// sel 0 text, 1 XML
	new EWLogTxt(data, fc.getSelectedFile(), (fc.getFileFilter() == xml) ? 1 : 0).save();
  }

  /*--------------------------------------------------------------------------
 	* This function perform the file Exit action to exit.
 	*--------------------------------------------------------------------------*/
  void menuItemExit_actionPerformed(ActionEvent e) {
    windowExit();
  }

  /*=========================================================================
   * Function Name:
   *		    windowExit
   *
   * Description:
   * 	    This method processes the Exit command from the Application's menu
   *	    bar.
   *=========================================================================*/
  void windowExit()
  {
    // Connections are closed first, then the help window, and EvtWatch.myExit comes last.
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	// close connected host
	if (eh!=null) {
		// eh is cleared afterwards, so a second exit request skips this step.
		eh.delAllConnect();
		eh=null;
	}

	ei=null;

    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	// close open help window
	if(ewHelp2!=null) {
	  ewHelp2.dispose();
	  ewHelp2=null;
	}

    // Called after every window resource held by this frame has been released.
    EvtWatch.myExit();
  }	// end of windowExit

  /*--------------------------------------------------------------------------
  * This function shows the "About" dialog.
  *--------------------------------------------------------------------------*/
  void menuItemAbout_actionPerformed(ActionEvent e) {

    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	// The wait cursor covers the construction of the dialog.
	new EWDialog(this,res.getString("About_Global_RAID"),true);
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  void displayTable() {

	// build table
	dataModel = new AbstractTableModel() {
	  // The model reads the shared data and names arrays directly, so data must be set before this
	  // runs and each row needs five entries.
	  public int getColumnCount() { return names.length; }
	  public int getRowCount() { return data.length;}
	  public Object getValueAt(int row, int col) {return data[row][col];}
	  public String getColumnName(int column) {return names[column];}
	  // The column class comes from the first row's value, so the table needs at least one row
	  // when it asks.
	  public Class getColumnClass(int col){return getValueAt(0,col).getClass();}
	  public boolean isCellEditable(int row, int col) { return false;}
	  public void setValueAt(Object aValue, int row, int column) {data[row][column] = aValue;}
	};
	// The JTable shows the sorter rather than dataModel, so view rows follow the sorter's order.
	sorter = new EWTableSorter(dataModel,this);
    tableView = new JTable(sorter);
	tableView.setShowGrid(false);
	tableView.setRowHeight(21);
	tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	int i;
	// Widths are applied by header name, so names and tableWidth must keep the same length and
	// order.
	for(i=0;i<5;i++)
		tableView.getColumn(names[i]).setPreferredWidth(tableWidth[i]);

	tableView.addMouseListener(new MouseAdapter() {
	public void mouseClicked(MouseEvent e) {
		generatehint_mouseClicked(e);
		}
	});

    // add these listeners for sorter tableView
	sorter.addMouseListenerToHeaderInTable(tableView);
	// Sorting runs before the table is put into the viewport.
	sorter.sortByDateAndTime();

    jScrollPane1.getViewport().removeAll();
    jScrollPane1.getViewport().add(tableView,null);
    // Aims the view at the bottom: rows times (21 + row margin), e.g. 50 rows with a margin of 1
    // gives y = 1100.
    int multi=21+tableView.getRowMargin();
	int countrow = tableView.getRowCount();
	jScrollPane1.getViewport().setViewPosition(new Point(0,countrow*multi));
	jScrollPane1.revalidate();
    jScrollPane1.repaint();
  }

  /*--------------------------------------------------------------------------
  * This function is to disable "Help" menu item and display help
  * content.
  *--------------------------------------------------------------------------*/
  void menuItemHelp_actionPerformed(ActionEvent e) {
	try {
	  // The Help item is disabled before EWHelp2 is created; windowExit disposes ewHelp2 when one
	  // exists.
	  menuItemHelp.setEnabled(false);
      ewHelp2 = new EWHelp2(this);
	}
	catch(Exception ex) {
	  ex.printStackTrace();
	}
  }

  void this_windowClosing(WindowEvent e) {
  }

	boolean isCtlrSelected(int ctlrId) {

		boolean isSelected = false;

		// This local shadows the field and is the full array length; selVect must already exist
		// from a multi-selection.
		int selLength = Array.getLength( selVect );
		for ( int icount = 0;  icount < selLength;  icount++ ) {
			// Linear search that stops at the first match and returns false when none is found.
			if ( ctlrId == selVect[icount] ) {
				isSelected = true;
				break;
			}
		}

		return isSelected;
	}

/*=========================================================================
* Function Name:
* 		initrwOem
*
* Description:
* 		This function reads the RAIDWatch OEM resource and stores the names
* 		found there (name before ':', inc name after ':', up to ';').
*=========================================================================*/
void initrwOem()
{
	// getName 1 collects into rw_oemname, 0 into incname; the first ':' flips it, and any later
	// ':' is dropped.
	int getName = 1;
	try
	{
	    // The resource content is cast to InputStream; only IOException is caught here.
	    InputStream inStm = (InputStream)(EvtWatch.rw_oemname.getContent());
		int cvtInt = 0;
		char cvtChr = ' ';


		if (inStm != null)			// open the oem url on server
		{
			// Both names are reset only once a stream is open; if none is, rw_oemname stays null
			// and the default label is used.
			rw_oemname = "";
			incname = "";

			// Stops at end of stream (-1), at a zero byte or at ';', e.g. "Name:Inc;rest" gives
			// rw_oemname "Name" and incname "Inc".
			for (cvtInt = inStm.read();  cvtInt > 0;  cvtInt = inStm.read())
			{
				// Each byte becomes one char, so a multi-byte character is split into separate
				// chars.
				cvtChr = (char)cvtInt;
				if( cvtChr == ';' ) break;		// skip the remaining letters following ';'
				if( cvtChr!= ':' && getName == 1)
					rw_oemname += cvtChr;
				else if( cvtChr!= ':' && getName == 0)
					incname += cvtChr;
				else getName = 0;
			}

			inStm.close();
		}
	}
	catch(IOException e){}
}

/*=========================================================================
 * Function Name:
 * 		initOem
 *
 * Description:
 * 		This function reads the OEM resource and stores the names
 * 		found there (name before ':', inc name after ':', up to ';').
 *=========================================================================*/
void initOem() {

	// The same parser as initrwOem, writing oemname; it runs first, so initrwOem's later reset of
	// incname replaces what this one sets.
	int getName = 1;
	try {
		InputStream inStm = ( InputStream )( EvtWatch.oemname.getContent() );
		int cvtInt = 0;
		char cvtChr = ' ';

		// oemname stays null when no stream opens, which keeps the default title.
		if ( inStm != null ) {	 // open the oem url on server
			oemname = "";
		  	incname = "";

			for ( cvtInt = inStm.read();  cvtInt > 0;  cvtInt = inStm.read() )
			{
				cvtChr = ( char )cvtInt;
				if( cvtChr == ';' ) break;		// skip the remaining letters following ';'

				if( cvtChr!= ':' && getName == 1)
					oemname += cvtChr;
				else if( cvtChr!= ':' && getName == 0)
					incname += cvtChr;
				else getName = 0;
			}

			inStm.close();
		}
	}
	catch( IOException e ) {}
}

	// shows the description of the clicked event as the table tooltip
	public void generatehint_mouseClicked(MouseEvent e) {
	    // Column 4 is Description in names. The row is the selected row of the table's own model;
	    // with no row selected there is no tooltip.
	    int row = tableView.getSelectedRow();
		tableView.setToolTipText((row == -1) ? null : (String) tableView.getModel().getValueAt( row, 4));
	}
}
