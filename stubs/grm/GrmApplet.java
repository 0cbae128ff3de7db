/*
 * Stand-in for the RAID manager program that the monitor's "RAID Manager" menu item
 * opens. That program is separate and is not rebuilt here: this is a plain window naming the
 * host, port and controller it was opened for.
 */
package grm;

import com.quadefen.raidclass.Device;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class GrmApplet extends JFrame {
    /** The messages of the language chosen in the monitor; the grm dialogs read them. */
    public static GrmResource messages;

    static GrmApplet current;

    public GrmApplet(String addr, int port, int langNo, char langType, GrmResource messages,
            boolean isStandalone) {
        this(addr, port, null, langNo, langType, messages, isStandalone);
    }

    public GrmApplet(String addr, int port, Device device, int langNo, char langType,
            GrmResource messages, boolean isStandalone) {
        super(messages.getString("RAIDWatch"));
        GrmApplet.messages = messages;
        current = this;
        JTextArea text = new JTextArea("\n  Host: " + addr + "\n  Port: " + port
                + "\n  Controller: " + (device == null ? "all controllers of the host" : device.toString())
                + "\n\n  The RAID manager program is not part of this build.\n");
        text.setEditable(false);
        text.setFont(new Font("Dialog", Font.PLAIN, 14));
        getContentPane().add(text);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /** Closes the window opened last. */
    public static void myExit() {
        if (current != null)
            current.dispose();
        current = null;
    }
}
