/*
 * Shows a dialog that asks for a controller name and password, sizes and centres it on the screen,
 * and displays it from inside the constructor. Pressing OK stores the typed name and password and
 * sets the response to OK_OPTION. Cancel, or the window-closing handler, sets CANCEL_OPTION, and
 * every path ends by disposing the dialog. With modal set to true, show() blocks until the dialog
 * is disposed, so the getters can be read right after construction. The one- and two-argument
 * constructors pass false, so their callers must wait for the dialog to close before reading the
 * getters.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CtlrNamePasswd extends JDialog {
    /**
     * Name taken from the text field when OK is pressed; stays null if the dialog closes any other
     * way.
     */
    String cn;

    /**
     * Password copied from the password field when OK is pressed; stays null after Cancel or a
     * window close.
     */
    String cp;

    GrmResource res;

    public static final int CANCEL_OPTION = 1;

    public static final int OK_OPTION = 0;

    int port;

    /**
     * -1 means none of the OK, Cancel or window-closing handlers has run yet.
     */
    int response = -1;

    String ip = "";

    String port1 = "";

    JPanel panel1 = new JPanel();

    BevelPanel bevelPanel1 = new BevelPanel();

    JLabel jLabel3 = new JLabel();

    JLabel jLabel4 = new JLabel();

    JTextField name = new JTextField();

    JButton butOk = new JButton();

    BevelPanel bevelPanel2 = new BevelPanel();

    GroupBox groupBox1 = new GroupBox();

    BevelPanel bevelPanel3 = new BevelPanel();

    BevelPanel bevelPanel4 = new BevelPanel();

    BevelPanel bevelPanel6 = new BevelPanel();

    BoxLayout2 boxLayout21 = new BoxLayout2();

    FlowLayout flowLayout1 = new FlowLayout();

    FlowLayout flowLayout3 = new FlowLayout();

    FlowLayout flowLayout4 = new FlowLayout();

    BorderLayout borderLayout1 = new BorderLayout();

    BorderLayout borderLayout2 = new BorderLayout();

    KeyAdapter ka1;

    KeyAdapter ka2;

    public CtlrNamePasswd(Frame frame, String title) {
        this(frame, title, false);
    }

    public CtlrNamePasswd(Frame frame) {
        this(frame, "", false);
    }

    /**
     * Uses the given resource bundle, whereas the three-argument constructor takes
     * GrmApplet.messages; both build and centre the dialog in the same way.
     */
    public CtlrNamePasswd(Frame frame, String title, boolean modal,
            GrmResource resource) {
        super(frame, title, modal);
        // A failure in jbInit is only printed, so construction continues and the dialog may still
        // be shown with its layout half built.
        try {
            res = resource;
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The bounds come from panel1's fixed preferred size of 400x220. For example, on a
        // 1024x768 screen the dialog is placed at x=(1024-400)/2=312, y=(768-220)/2=274. This
        // replaces the size pack() chose.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final int wi = (int) panel1.getPreferredSize().getWidth();
        final int hi = (int) panel1.getPreferredSize().getHeight();
        this.setBounds((screenSize.width - wi) / 2,
                (screenSize.height - hi) / 2, wi, hi);
        setResizable(false);
        // The dialog becomes visible before the constructor returns, and for a modal dialog the
        // constructor does not return until it is disposed.
        show();
    }

    public CtlrNamePasswd(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            res = GrmApplet.messages;
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final int wi = (int) panel1.getPreferredSize().getWidth();
        final int hi = (int) panel1.getPreferredSize().getHeight();
        this.setBounds((screenSize.width - wi) / 2,
                (screenSize.height - hi) / 2, wi, hi);
        setResizable(false);
        show();
    }

    private void jbInit() throws Exception {
        butOk.setSelected(true);
        butOk.setText("OK");
        butOk.setPreferredSize(new Dimension(80, 27));
        butOk.setMnemonic('O');
        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butOk_actionPerformed(e);
            }
        });
        jLabel3.setPreferredSize(new Dimension(120, 17));
        jLabel3.setText("Controller Name:");
        jLabel4.setPreferredSize(new Dimension(120, 17));
        jLabel4.setText("Controller Password:");
        panel1.setLayout(borderLayout2);
        // flowLayout2, jLabel1, passwd and butCancel are declared further down the class, but
        // every field initializer runs before any constructor body, so they already exist here.
        bevelPanel2.setLayout(flowLayout2);
        groupBox1.setLayout(boxLayout21);
        // The Y axis stacks three rows vertically inside the group box: the heading, the name row
        // and the password row.
        boxLayout21.setAxis(BoxLayout.Y_AXIS);
        bevelPanel6.setLayout(flowLayout1);
        bevelPanel4.setLayout(flowLayout3);
        bevelPanel3.setLayout(flowLayout4);
        bevelPanel2.setBevelInner(0);
        bevelPanel1.setLayout(borderLayout1);
        bevelPanel1.setBevelInner(0);
        bevelPanel6.setBevelInner(0);
        bevelPanel4.setBevelInner(0);
        bevelPanel3.setBevelInner(0);
        // This size also sets the dialog's bounds in both constructors, so changing it resizes the
        // whole window.
        panel1.setPreferredSize(new Dimension(400, 220));
        jLabel1.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
        jLabel1.setForeground(Color.blue);
        jLabel1.setText("You are entering secure socket session");
        name.setPreferredSize(new Dimension(100, 21));
        passwd.setPreferredSize(new Dimension(100, 21));
        butCancel.setPreferredSize(new Dimension(80, 27));
        butCancel.setMnemonic('C');
        butCancel.setText("Cancel");
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butCancel_actionPerformed(e);
            }
        });
        // panel1 holds the group box in its centre and the button row in its south area.
        panel1.add(bevelPanel1, BorderLayout.CENTER);
        bevelPanel1.add(groupBox1, BorderLayout.CENTER);
        groupBox1.add(bevelPanel6, null);
        bevelPanel6.add(jLabel1, null);
        groupBox1.add(bevelPanel4, null);
        bevelPanel4.add(jLabel3, null);
        bevelPanel4.add(name, null);
        groupBox1.add(bevelPanel3, null);
        bevelPanel3.add(jLabel4, null);
        bevelPanel3.add(passwd, null);
        panel1.add(bevelPanel2, BorderLayout.SOUTH);
        bevelPanel2.add(butOk, null);
        bevelPanel2.add(butCancel, null);
        getContentPane().add(panel1);
        addWindowListener(new CtlrNamePasswd_this_windowAdapter(this));
    }

    /**
     * The response and both values are stored before dispose(), so a caller resumed by a modal
     * show() already sees them.
     */
    void butOk_actionPerformed(ActionEvent e) {
        response = OK_OPTION;
        cn = name.getText();
        // getPassword() returns a char array, which is turned into a String here.
        cp = new String(passwd.getPassword());
        dispose();
    }

    public String getCtlrName() {
        return cn;
    }

    public String getCtlrPasswd() {
        return cp;
    }

    public int getResponse() {
        return response;
    }

    FlowLayout flowLayout2 = new FlowLayout();

    JLabel jLabel1 = new JLabel();

    JPasswordField passwd = new JPasswordField();

    JButton butCancel = new JButton();

    /**
     * Leaves cn and cp untouched, so on a fresh dialog both getters return null.
     */
    void butCancel_actionPerformed(ActionEvent e) {
        response = CANCEL_OPTION;
        dispose();
    }

    /**
     * Closing the window counts as a cancel.
     */
    void this_windowClosing(WindowEvent e) {
        response = CANCEL_OPTION;
        dispose();
    }
}
