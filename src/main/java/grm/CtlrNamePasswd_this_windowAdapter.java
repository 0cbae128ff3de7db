package grm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards closing from the title bar to the dialog, which counts it as Cancel.
 */
class CtlrNamePasswd_this_windowAdapter extends WindowAdapter {
    CtlrNamePasswd adaptee;

    CtlrNamePasswd_this_windowAdapter(CtlrNamePasswd adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
