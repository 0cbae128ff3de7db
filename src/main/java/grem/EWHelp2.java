/*
 * Shows a centred 640 by 480 help window that browses a fixed, ordered list of ten HTML pages: a
 * contents page followed by chapter pages. initHelpVect builds the list, using EvtWatch's
 * protocol, host and path when all three are set and relative file URLs otherwise. initComponents
 * then loads entry idx into the editor pane and wires the buttons and link handling. idx is the
 * shared cursor: Contents resets it, Previous and Next step it with wrap-around, and followed
 * links move it only when their target is listed.
 */
package grem;

import com.borland.jbcl.control.BevelPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class EWHelp2 extends JFrame {

    JScrollPane jScrollPane1 = new JScrollPane();

    /**
     * Strings are looked up using their English text as the keys, including the warning shown
     * whenever a page fails to load.
     */
    ResourceBundle res = EvtWatch.messages;

    BorderLayout borderLayout1 = new BorderLayout();
    JEditorPane helpPane = new JEditorPane();

    EWFrame f;

    BevelPanel bevelPanel1 = new BevelPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton contents = new JButton();

    JButton previous = new JButton();
    JButton next = new JButton();

    /**
     * Page most recently requested; links and buttons set it before it is loaded.
     */
    URL current;

    Vector helpVect = new Vector();

    /**
     * idx is the position of the shown page in helpVect; index is scratch space for indexOf
     * results, which are -1 when a URL is not listed.
     */
    int idx = 0;
    int index;

    /**
     * initHelpVect must run first because initComponents loads helpVect.elementAt(idx). Exceptions
     * from either are ignored, and the window is still sized and shown.
     */
    public EWHelp2(EWFrame f) {
        this.f = f;

        try {
            initHelpVect();
            initComponents();
        } catch (Exception e) {
        }

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window: on a 1280 by 1024 screen the origin is ((1280 - 640) / 2, (1024 -
        // 480) / 2) = (320, 272).
        setBounds((dim.width - 640) / 2, (dim.height - 480) / 2, 640, 480);
        setVisible(true);
    }

    private void initComponents() throws Exception {

        try {
            // A page that cannot be read produces a warning dialog, and setup continues.
            helpPane.setPage((URL) helpVect.elementAt(idx));
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, res.getString("Help files are missing !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }

        this.setTitle(res.getString("Help Contents"));
        this.setIconImage(new ImageIcon(Class.forName("grm.GrmApplet").getResource("about-S.GIF")).getImage());
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });

        this.getContentPane().setLayout(borderLayout1);
        helpPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                helpPane_hyperlinkUpdate(e);
            }
        });

        helpPane.setContentType("text/html");
        helpPane.setEditable(false);

        bevelPanel1.setLayout(flowLayout1);
        bevelPanel1.setBevelInner(0);

        contents.setText(res.getString("Contents"));
        contents.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                contents_actionPerformed(e);
            }
        });

        previous.setText(res.getString("Previous"));
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                previous_actionPerformed(e);
            }
        });

        next.setText(res.getString("Next"));
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                next_actionPerformed(e);
            }
        });

        flowLayout1.setAlignment(FlowLayout.LEFT);

        this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        this.getContentPane().add(bevelPanel1, BorderLayout.NORTH);

        bevelPanel1.add(contents, null);
        bevelPanel1.add(previous, null);
        bevelPanel1.add(next, null);
        jScrollPane1.getViewport().add(helpPane, null);
    }

    /**
     * The order of additions fixes the Previous/Next order, with the contents page at index 0.
     * EvtWatch.file is joined directly to each relative path, so any separator must already be
     * part of it. If building a URL throws, the empty catch keeps the entries added so far.
     */
    void initHelpVect() {

        System.out.println("Protocol: " + EvtWatch.protocol);
        System.out.println("IP: " + EvtWatch.ip);
        System.out.println("Host: " + EvtWatch.host);
        System.out.println("Path: " + EvtWatch.file);

        try {

            // All three parts are required; a null in any one of them selects the file URLs with
            // an empty host.
            if ((EvtWatch.protocol != null) && (EvtWatch.host != null) && (EvtWatch.file != null)) {

                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/toc.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch0601.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch0602.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch0603.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch0604.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch0605.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch0606.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch060601.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch060602.htm"));
                helpVect.addElement(new URL(
                        EvtWatch.protocol,
                        EvtWatch.host,
                        EvtWatch.file + "em_help/contents/ch060603.htm"));
            } else {

                helpVect.addElement(new URL("file", "", "em_help/contents/toc.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch0601.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch0602.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch0603.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch0604.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch0605.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch0606.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch060601.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch060602.htm"));
                helpVect.addElement(new URL("file", "", "em_help/contents/ch060603.htm"));
            }
        } catch (Exception e) {
        }
    }

    void this_windowClosing(WindowEvent e) {
        // Re-enabling the menu item lets the frame open help again once this window is gone.
        f.menuItemHelp.setEnabled(true);
        this.dispose();
    }

    void helpPane_hyperlinkUpdate(HyperlinkEvent e) {

        try {

            // Only an activated link loads a page; entering or leaving a link only changes the
            // cursor.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                current = e.getURL();
                helpPane.setPage(current);

                // A link to a page outside the list leaves idx at the last listed page, so
                // Previous and Next continue from there.
                index = helpVect.indexOf(current);
                if (index != -1) {
                    idx = index;
                }
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                this.setCursor(new Cursor(Cursor.HAND_CURSOR));
            } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } catch (IOException ioe) {
            // The wait cursor set above is reset here because the failed load skipped the normal
            // reset.
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(this, res.getString("Help files are missing !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        } catch (Exception e1) {
        }
    }

    /**
     * Always returns to the contents page at index 0 and reloads it.
     */
    void contents_actionPerformed(ActionEvent e) {

        idx = 0;
        current = (URL) helpVect.elementAt(idx);

        try {
            helpPane.setPage(current);
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, res.getString("Help files are missing !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        } catch (Exception e1) {
        }
    }

    /**
     * Stepping back from index 0 makes elementAt(-1) throw. The handler restores idx and jumps to
     * the last entry, so with ten pages idx goes from 0 to 9.
     */
    void previous_actionPerformed(ActionEvent e) {

        try {
            current = (URL) helpVect.elementAt(--idx);
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            ++idx;
            current = (URL) helpVect.lastElement();
            // indexOf gives the first position holding that URL; if it returned -1, idx would keep
            // its restored value.
            index = helpVect.indexOf(current);
            if (index != -1) {
                idx = index;
            }
        } catch (Exception e1) {
        }

        try {
            helpPane.setPage(current);
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, res.getString("Help files are missing !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        } catch (Exception e2) {
        }

    }

    /**
     * Mirror of Previous: stepping past the last entry makes elementAt throw, and idx wraps to the
     * first entry, for example from 9 to 0.
     */
    void next_actionPerformed(ActionEvent e) {

        try {
            current = (URL) helpVect.elementAt(++idx);
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            --idx;
            current = (URL) helpVect.firstElement();
            index = helpVect.indexOf(current);
            if (index != -1) {
                idx = index;
            }
        } catch (Exception e1) {
        }

        try {
            // Loading happens after idx is settled, so a load failure shows the warning but keeps
            // the new position.
            helpPane.setPage(current);
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, res.getString("Help files are missing !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        } catch (Exception e1) {
        }
    }
}
