/*
 * Stand-in for Borland JBCL's BevelPanel, which no package registry serves: a Swing panel drawing
 * a bevel border. setBevelInner takes the bevel type of javax.swing.border.BevelBorder (0 raised,
 * 1 lowered).
 */
package com.borland.jbcl.control;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class BevelPanel extends JPanel {
    public void setBevelInner(int bevel) {
        setBorder(new BevelBorder(bevel));
    }
}
