/*
 * Stand-in for the tree renderer of the RAID manager program, which is not rebuilt here. The
 * monitor and the grm dialogs only load icons relative to this class (the grm package folder), so
 * Swing's default tree renderer is enough.
 */
package grm;

import javax.swing.tree.DefaultTreeCellRenderer;

public class GrmTreeCellRenderer extends DefaultTreeCellRenderer {
}
