package grm;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class GrmFrame_AboutBox extends JDialog {
    /**
     * Static, so every instance shows the same value, both in the fallback text and in the
     * key-press message box.
     */
    static String version = "1.42K";

    String copyright = "Copyright (c) 1999-2003";

    JPanel panel1 = new JPanel();

    /**
     * Labels are looked up by key; ResourceBundle.getString throws MissingResourceException for an
     * absent key.
     */
    ResourceBundle res = GrmApplet.messages;

    JPanel panel2 = new JPanel();

    JPanel insetsPanel1 = new JPanel();

    JPanel insetsPanel2 = new JPanel();

    JButton ok_But = new JButton();

    JLabel imageControl1 = new JLabel();

    ImageIcon imageIcon;

    FlowLayout flowLayout1 = new FlowLayout();

    FlowLayout flowLayout2 = new FlowLayout();

    GroupBox groupBox1 = new GroupBox();

    TitledBorder titledBorder1;

    BorderLayout borderLayout1 = new BorderLayout();

    BorderLayout borderLayout2 = new BorderLayout();

    BorderLayout borderLayout3 = new BorderLayout();

    JTextArea jtextArea1 = new JTextArea();

    boolean ctrl = false;

    int step = 0;

    /**
     * Starts true and is cleared only when OOEM.TXT cannot be read; the key handler checks it
     * first.
     */
    boolean onlyoem = true;

    JScrollPane jScrollPane1 = new JScrollPane();

    // Constructor
    public GrmFrame_AboutBox(Frame parent, String title) {
        this(parent, title, false);
    }

    public GrmFrame_AboutBox(Frame parent) {
        this(parent, "", false);
    }

    public GrmFrame_AboutBox(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // Errors reading the text files are caught inside jbInit. Only other failures, such as a
        // missing bundle key, reach this catch, which leaves the rest of the layout unbuilt.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final int wi = (int) panel1.getPreferredSize().getWidth();
        final int hi = (int) panel1.getPreferredSize().getHeight();
        // Centres the window using the 450x200 preferred size. For example, on a 1280x1024 screen
        // the top-left corner is (415, 412). The later pack() resizes the window but keeps this
        // corner.
        this.setBounds((screenSize.width - wi) / 2,
                (screenSize.height - hi) / 2, wi, hi);
        setSize(new Dimension(wi, hi));
        setResizable(false);
        pack();
        show();
    }

    // Component initialization
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        panel1.setLayout(borderLayout1);
        panel2.setLayout(borderLayout3);
        insetsPanel1.setLayout(flowLayout1);
        insetsPanel2.setLayout(flowLayout1);
        insetsPanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
        insetsPanel2.setPreferredSize(new Dimension(80, 24));
        ok_But.setMnemonic('O');
        // Taking the label from the bundle means a missing "OK" key aborts jbInit at this point.
        ok_But.setText(res.getString("OK"));
        ok_But.addActionListener(new GrmFrame_AboutBox_ok_But_actionAdapter(
                this));
        insetsPanel1.setPreferredSize(new Dimension(420, 30));
        groupBox1.setLayout(borderLayout2);
        panel1.setBorder(titledBorder1);
        panel1.setPreferredSize(new Dimension(450, 200));
        flowLayout1.setVgap(2);
        panel2.setPreferredSize(new Dimension(400, 116));
        // The image is looked up through GrmTreeCellRenderer's class, so it resolves relative to
        // that class's package.
        imageControl1.setIcon(new ImageIcon(
                grm.GrmTreeCellRenderer.class.getResource("about-Nb.gif")));
        jtextArea1.setEditable(false);
        jtextArea1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jtextArea1_keyPressed(e);
            }
        });
        // Line wrapping is not switched on, so any text wider than the view is cut off rather than
        // scrolled.
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        panel1.add(insetsPanel1, BorderLayout.SOUTH);
        insetsPanel1.add(ok_But, null);
        panel1.add(groupBox1, BorderLayout.CENTER);
        groupBox1.add(panel2, BorderLayout.CENTER);
        panel2.add(insetsPanel2, BorderLayout.WEST);
        insetsPanel2.add(imageControl1, null);
        panel2.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jtextArea1, null);
        getContentPane().add(panel1);
        String line = "";
        String strall = "";
        int i = 0;
        // An absent or unreadable OEM.TXT is ignored silently. Because the text is appended only
        // after the loop finishes, a read error part-way through adds none of that file.
        try {
            BufferedReader bR = new BufferedReader(new FileReader("OEM.TXT"));
            while ((line = bR.readLine()) != null) {
                i++;
                strall += line + "\n";
            }
            bR.close();
            jtextArea1.append(strall);
            jtextArea1.append("\n");
        } catch (IOException ex) {
        }
        // Cleared so the OEM.TXT text is not appended a second time together with the OOEM.TXT
        // text.
        strall = "";
        try {
            // If only OEM.TXT exists, the area shows its text, a blank line, and then the built-in
            // lines below, and the version message box is disabled.
            BufferedReader bR = new BufferedReader(new FileReader("OOEM.TXT"));
            while ((line = bR.readLine()) != null) {
                i++;
                strall += line + "\n";
            }
            bR.close();
            jtextArea1.append(strall);
            jtextArea1.append("\n");
        } catch (IOException ex) {
            onlyoem = false;
            jtextArea1.append("Product: ");
            jtextArea1.append("RAIDWatch (TM)");
            jtextArea1.append("\n");
            jtextArea1.append("Version: ");
            jtextArea1.append(version);
            jtextArea1.append("\n");
            jtextArea1.append(copyright);
            jtextArea1.append("\n");
            jtextArea1.append("Company: ");
            jtextArea1.append(res.getString("Quadefen Technology Inc."));
            jtextArea1.append("\n");
        }
        pack();
    }

    // Close the dialog on a button event
    void ok_But_actionPerformed(ActionEvent e) {
        dispose();
    }

    // Pressing B in the text area shows the version number
    void jtextArea1_keyPressed(KeyEvent e) {
        // Nothing happens when OOEM.TXT could not be read. A B press on its own sets step to 4 and
        // opens the message. The Control, A, D and C keys only set ctrl or step and do not block
        // it. After the message, ctrl and step go back to their start values.
        if (onlyoem == false)
            return;
        if (e.getKeyCode() == KeyEvent.VK_CONTROL)
            ctrl = true;
        if (e.getKeyCode() == KeyEvent.VK_A)
            step = 1;
        if (e.getKeyCode() == KeyEvent.VK_D)
            step = 2;
        if (e.getKeyCode() == KeyEvent.VK_C)
            step = 3;
        if (e.getKeyCode() == KeyEvent.VK_B)
            step = 4;
        // B assigns 4 and this check follows within the same call, so step is back at 0 before the
        // next key event, and earlier A, D or C presses make no difference.
        if (step == 4) {
            ctrl = false;
            step = 0;
            // The message box is tied to this dialog and shows only the version string, with its
            // title looked up under the "Information" key.
            javax.swing.JOptionPane.showMessageDialog(
                    this, version, res.getString("Information"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
