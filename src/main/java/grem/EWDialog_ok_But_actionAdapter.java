/*
 * Forwards clicks on the OK button to the dialog's handler, which disposes the dialog.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWDialog_ok_But_actionAdapter implements ActionListener{
	EWDialog adaptee;
	EWDialog_ok_But_actionAdapter(EWDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.ok_But_actionPerformed(e);
	}
}
