/*
 * Stand-in for Borland JBCL's GroupBox, which no package registry serves: a Swing panel with a
 * titled border around its components.
 */
package com.borland.jbcl.control;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel {
    public GroupBox() {
        setBorder(new TitledBorder(""));
    }
}
