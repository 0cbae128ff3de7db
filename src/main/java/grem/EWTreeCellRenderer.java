/*
 * Renders every node of a Swing tree of storage controllers as a label whose icon, text and
 * tooltip are chosen from the node's user object or its label text. getTreeCellRendererComponent
 * runs one long if-else chain in a fixed order: the root first, then controllers, connection and
 * view labels, channels, logical volumes, logical drives, enclosure health items, SAF-TE devices,
 * disks, LUN mappings and a plain fallback. Several branches read live state through ef.eh
 * (hasNewEvent, getCtlrLdColorHash, isFbDevOk), and the controller branch also writes
 * ef.statusBar1. The render call stores the selection and focus flags in fields that paint reads
 * afterwards, so paint relies on a preceding render call for the same row. One instance serves
 * every row, so the branches set the icon, text and tooltip again on each call.
 */
package grem;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.SAFTEManagedObject;
import com.quadefen.raidclass.SAFTEManagementDevice;
import com.quadefen.raidclass.SAFTESensor;
import com.quadefen.raidclass.SAFTETemperatureOutOfRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class EWTreeCellRenderer extends JLabel implements TreeCellRenderer {
    /**
     * Shared by every instance because it is static, and written only by the logical drive branch,
     * so it holds the status text of whichever logical drive was rendered last, in any tree using
     * this class.
     */
    public static String sts;
    /**
     * Bundle taken from EvtWatch.messages when the renderer is built; labels, tooltips and status
     * words go through it. ResourceBundle.getString throws MissingResourceException for an absent
     * key, and that exception leaves the render call.
     */
    ResourceBundle res = EvtWatch.messages;
    /**
     * Frame given to the constructor; the render call reads ef.eh for new-event flags, logical
     * drive color tables and device health, and writes ef.statusBar1.
     */
    EWFrame ef;
    /**
     * Set only when a power supply node is shown as failed, so it keeps the last failed power
     * supply text even after that supply is later drawn as Good.
     */
    String powerSupplyText;
    Device ctlr;
    /**
     * Reassigned to the tree being painted at the start of every render call.
     */
    JTree thisTree;
    /** Is the value currently selected. */
    protected boolean selected;

    /** True if has focus. */
    private boolean hasFocus;
    /** True if draws focus border around icon as well. */
    private boolean drawsFocusBorderAroundIcon;

    /** Icon used to show non-leaf nodes that aren't expanded. */
    protected transient Icon closedIcon;
    /** Icon used to show leaf nodes. */
   protected transient Icon leafIcon;

    /** Icon used to show non-leaf nodes that are expanded. */
    protected transient Icon openIcon;

    /** Color to use for the foreground for selected nodes. */
    protected Color textSelectionColor;

    /** Color to use for the foreground for non-selected nodes. */
    protected Color textNonSelectionColor;

    /** Color to use for the background when a node is selected. */
    protected Color backgroundSelectionColor;

    /** Color to use for the background when the node isn't selected. */
    protected Color backgroundNonSelectionColor;

    /** Color to use for the focus indicator when the node has focus. */
    protected Color borderSelectionColor;
    
    /**
     * Fixes the look once: the look and feel's default tree icons, white text on navy for a
     * selected row and black text on pale yellow otherwise. The border color comes from UIManager
     * and may be null when the look and feel does not define Tree.selectionBorderColor.
     */
    public EWTreeCellRenderer(EWFrame ef) {
      this.ef = ef;
      setHorizontalAlignment(LEFT);
      setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
      setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
      setOpenIcon(UIManager.getIcon("Tree.openIcon"));
      setTextSelectionColor(Color.white);
      setTextNonSelectionColor(Color.black);
      setBackgroundSelectionColor(new Color(0, 0, 128));
      setBackgroundNonSelectionColor(new Color(255, 255, 200));
      setBorderSelectionColor(UIManager.getColor
                             ("Tree.selectionBorderColor"));
      // An absent key gives false, so the focus rectangle then starts after the icon. A value that
      // is present but not a Boolean would throw ClassCastException here.
      Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
      drawsFocusBorderAroundIcon = (value != null && ((Boolean)value).booleanValue());
    }
    
    /**
     * Sets the icon used to represent leaf nodes.
     *
     * @param newIcon the new leaf icon
     */
    public void setLeafIcon(Icon newIcon) {
        leafIcon = newIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are
     * not expanded.
     *
     * @param newIcon the new closed icon
     */
    public void setClosedIcon(Icon newIcon) {
        closedIcon = newIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are
     * expanded
     * @param newIcon the new open icon
     */
    public void setOpenIcon(Icon newIcon) {
           openIcon = newIcon;
    }

    /**
     * Sets the color the text is drawn with when the node is selected.
     *
     * @param newColor the new foreground color
     */
    public void setTextSelectionColor(Color newColor) {
        textSelectionColor = newColor;
    }

    /**
     * Subclassed to map <code>ColorUIResource</code>s to null.
     *
     * @param color the background color
     */
    public void setBackground(Color color) {
        // A ColorUIResource is what a look and feel installs by default. Dropping it leaves the
        // label without its own background, so getBackground falls back to the parent's color,
        // which paint uses only when no non-selection color is set.
        if(color instanceof ColorUIResource)
            color = null;
        super.setBackground(color);
    }

    /**
     * Sets the color to use for the border.
     *
     * @param newColor the new border selection color
     */
    public void setBorderSelectionColor(Color newColor) {
        borderSelectionColor = newColor;
    }

    /**
     * Sets the color the text is drawn with when the node isn't
     * selected.
     *
     * @param newColor the new background color for non selected nodes
     */
    public void setBackgroundNonSelectionColor(Color newColor) {
        backgroundNonSelectionColor = newColor;
    }

    /**
     * Subclassed to map <code>FontUIResource</code>s to null. If
     * <code>font</code> is null, or a <code>FontUIResource</code>,
     * this has the effect of letting the font of the JTree show
     * through. On the other hand, if <code>font</code> is non-null, and not
     * a <code>FontUIResource</code>, the font becomes <code>font</code>.
     *
     * @param font the font
     */
    public void setFont(Font font) {
        if(font instanceof FontUIResource)
            font = null;
        super.setFont(font);
    }

    /**
     * Sets the color the text is drawn with when the node isn't
     * selected.
     *
     * @param newColor the new foreground color for non selected nodes
     */
    public void setTextNonSelectionColor(Color newColor) {
        textNonSelectionColor = newColor;
    }

    /**
     * Sets the color to use for the background if node is selected.
     *
     * @param newColor the new background color for selected nodes
     */
    public void setBackgroundSelectionColor(Color newColor) {
        backgroundSelectionColor = newColor;
    }

    /**
     * Gets the openIcon.
     * @return the openIcon Icon
     */
    public Icon getDefaultOpenIcon() {
        // There is no separate default icon: this returns the same field as getOpenIcon, so
        // setOpenIcon changes what both return. The closed and leaf pairs below work the same way.
        return openIcon;
    }

    /**
     * Gets the closedIcon Icon.
     * @return the closedIcon Icon
     */
    public Icon getDefaultClosedIcon() {
        return closedIcon;
    }

    /**
     * Gets the leafIcon Icon.
     * @return the leafIcon Icon
     */
    public Icon getDefaultLeafIcon() {
        return leafIcon;
    }

    /**
     * Gets the openIcon Icon.
     * @return the openIcon Icon
     */
    public Icon getOpenIcon() {
        return openIcon;
    }

    /**
     * Gets the closedIcon Icon.
     * @return the closedIcon Icon
     */
    public Icon getClosedIcon() {
        return closedIcon;
    }

    /**
     * Returns the number of pixels between the end of the icon and beginning of
     * the text.
     *
     * @return the number of pixels of between the icon and the text
     */
    private int iconAndGapWidth() {
        // Gives the x offset where the text starts. For a 16 pixel icon and an icon-text gap of 4
        // the result is 16 + 3 = 19. paint starts its fill and its focus rectangle there, so the
        // icon keeps the tree's own background.
        Icon                icon = getIcon();

        // With no icon or no text the offset is 0, so the fill then covers the whole label.
        // Math.max keeps a gap of 0 from subtracting a pixel.
        if(icon != null && getText() != null)
            return (icon.getIconWidth() + Math.max(0, (getIconTextGap() - 1)));
        return 0;
    }

    /**
     * Gets the leafIcon assoc with the Renderer.
     * @return the leafIcon Icon
     */
    public Icon getLeafIcon() {
        return leafIcon;
    }

    /**
     * Returns the color the text is drawn with when the node is selected.
     * @return the text selection color
     */
    public Color getTextSelectionColor() {
        return textSelectionColor;
    }

    /**
     * Returns the color the text is drawn with when the node isn't selected.
     * @return the text non-selection color
     */
    public Color getTextNonSelectionColor() {
        return textNonSelectionColor;
    }

    /**
     * Returns the color to use for the background if node is selected.
     * @return the selection background color
     */
    public Color getBackgroundSelectionColor() {
        return backgroundSelectionColor;
    }

    /**
     * Returns the color to use for the background if node isn't selected.
     * @return the non-selection background color
     */
    public Color getBackgroundNonSelectionColor() {
        return backgroundNonSelectionColor;
    }

    /**
     * Returns the color to use for the border.
     * @return the border selection color
     */
    public Color getBorderSelectionColor() {
        return borderSelectionColor;
    }


    /**
     * Called by JTree for each row it draws. The node's user object type and its label prefix pick
     * a branch that sets the icon, text and tooltip. The method returns this same label every
     * time, so only the last call's settings are current when the row is painted.
     */
    public Component getTreeCellRendererComponent(JTree           tree,
                                                  Object          value,
                                                  boolean         sel,
                                                  boolean         expanded,
                                                  boolean         leaf,
                                                  int             row,
                                                  boolean         hasFocus) {
        // Class.forName throws the checked ClassNotFoundException. The catch at the end passes any
        // Throwable on unchanged through rethrow, so this method does not have to declare it.
        try {

            int ctlrNo;

            DefaultMutableTreeNode node;
            Object userObject;
            Vector pidVec;
            Vector sidVec;
            // Kept for paint, which draws the focus rectangle only when the row that was last
            // rendered has focus.
            this.hasFocus = hasFocus;

            thisTree = tree;
            // The cast assumes every node in the tree is a DefaultMutableTreeNode. Any other node
            // type throws ClassCastException out of the renderer.
            node = (DefaultMutableTreeNode)value;
            userObject = node.getUserObject();

            // The foreground is set on every call because the label is shared: a selected row must
            // not leave white text on the next unselected one.
            if(sel)
                setForeground(getTextSelectionColor());
            else
                setForeground(getTextNonSelectionColor());

            // The root is found with equals on the model's root, so the root gets the globe icon
            // and the connection view text whatever its user object is.
            if(tree.getModel().getRoot().equals(value)) {
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Globe-Nb.gif")));
                setText(res.getString("Connection View"));
                setToolTipText(res.getString("View all managed RAID controllers"));
            }
            else if(userObject instanceof Device && ((Device)userObject).getControllerClass() == 1) {
                // An id of 0 skips the new-event lookup and always shows the plain controller
                // icon.
                ctlrNo = ((Device)userObject).getMyId();
                if (ctlrNo != 0) {
                    // When ef.eh.hasNewEvent reports a new event, the alternative icon is shown
                    // and the status bar text is replaced. This happens on every repaint of the
                    // row, so the status bar message comes back each time the tree redraws that
                    // controller.
                    if (ef.eh.hasNewEvent(ctlrNo)) {
                        // This one icon is looked up relative to grem.EvtWatch. Nearly every other
                        // icon is looked up relative to grm.GrmApplet, and a few relative to
                        // grm.GrmTreeCellRenderer, so each name must exist beside its own class.
                        setIcon(new ImageIcon(Class.forName("grem.EvtWatch").getResource("Ctlrh1a.GIF")));
                        ef.statusBar1.setText(res.getString("Raid_controller") + ctlrNo + res.getString("has_NEW_event_"));
                    }
                    else
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ctlrh1.GIF")));
                }
                else
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ctlrh1.GIF")));
                setText(value.toString());
                setToolTipText(value.toString());
            }
            else if(userObject instanceof Device && ((Device)userObject).getControllerClass() == 0) {
                // A Device whose controller class is 0 gets the generic device icon. Devices with
                // any other class value fall through to the label-text checks below.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("2-Nb.gif")));
                setText(value.toString());
                setToolTipText(value.toString());
            }
            else if(value.toString().regionMatches(0,"IP",0,2)) {
                // regionMatches is case-sensitive and returns false when the label is shorter than
                // the prefix, so "IP" must open the label exactly. Any label starting with those
                // two letters lands here, so later checks never see it.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("4-Nb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("Managed host IP address"));
            }
            else if(value.toString().regionMatches(0,"RS-232",0,6)) {
                // The length 6 matches "RS-232", so only labels that begin with that whole word
                // are taken here.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("3-Nb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("Connection through RS-232"));
            }
            else if(value.toString().regionMatches(0,"In-Band SCSI",0,12)) {
                // The length 12 covers all of "In-Band SCSI".
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Scsi-Nb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("Connection through SCSI Bus"));
            }
            else if(value.toString().equals("Ethernet")) {
                // Only a label that is exactly "Ethernet" matches. Its tooltip is a fixed English
                // string that does not go through the bundle.
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ethernet.gif")));
                setText(value.toString());
                setToolTipText("Connection through Ethernet");
            }
            else if(value.toString().regionMatches(0,"PCI Bus",0,7)) {
                // The length 7 covers "PCI Bus".
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Pci-Nb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("Connection through PCI Bus"));
            }
            else if(value.toString().equals(res.getString("Logical View"))) {
                // This compares against the translated label, so the tree must build this node
                // with the same bundle text, or it falls through to the plain fallback.
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("think-Nb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("View logical elements of RAID controller"));
            }
            else if(value.toString().equals(res.getString("Physical View"))) {
                // The physical view node is matched the same way, by its translated label.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("eye.GIF")));
                setText(value.toString());
                setToolTipText(res.getString("View physical elements of RAID controller"));
            }
            else if(value.toString().equals(res.getString("All LDs"))) {
                // An exact match on the translated "All LDs" label.
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Allld-Nb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("View all created logical drives"));
            }
            else if(value.toString().equals(res.getString("Logical Volume"))) {
                // An exact match on the translated "Logical Volume" label. The volumes themselves
                // are recognised later by their user object type.
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("LogVol-Nb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("Start to create a new logical volume"));
            }
            else if(value.toString().equals(res.getString("Logical Drive"))){
                // The tooltip key here uses underscores, unlike the text key it sits beside.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("LogDri-Nb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("View_logical_drive"));
            }
            else if(value.toString().regionMatches(0,"Fault Bus",0,9)) {
                // Labels starting with "Fault Bus" share the bus icon with the IIC bus controller
                // node further down.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("busNb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("View_proprietary"));
            }
            else if(value.toString().regionMatches(0,"Channel",0,7)) {
                byte channelMode;
                byte channelType;
                String mScsiClockString;
                String pid;
                String sid;
                StringBuffer pidB;
                StringBuffer sidB;

                // Any label starting with "Channel" must carry a Channel user object; anything
                // else throws ClassCastException.
                Channel mChannel = (Channel)userObject;
                channelMode  = mChannel.getMode();
                channelType  = mChannel.getChannelType();

                // The value 2 is passed to getClockString as it stands, and the returned text is
                // shown after "Speed : ".
                mScsiClockString = mChannel.getClockString(2);
                // The true call gives the primary ID strings and the false call gives the
                // secondary ones. Each list holds entries such as "ID 3".
                pidVec = mChannel.getAllIdString(true);
                sidVec   = mChannel.getAllIdString(false);
                // A missing or empty list is shown as N/A and replaced by an empty Vector, so the
                // contains calls in the loops below need no null check.
                if (pidVec == null || (pidVec.isEmpty()) ) {
                    pid  = "PID : N/A ";
                    pidVec = new Vector();
                } else {
                    pid = "PID : ";
                }
                if (sidVec == null || (sidVec.isEmpty())) {
                    sid = "SID : N/A ";
                    sidVec = new Vector();
                } else {
                    sid = "SID : ";
                }
                // Type 0 channels are scanned for IDs 0 to 15.
                if (channelType == (byte)0x00) {   // SCSI Channel
                    for (int i = 0; i < 16; i++) {
                        // An ID found in both lists is counted only as a primary ID, because the
                        // secondary check sits in the else.
                        if (pidVec.contains("ID " + i)) {
                            pid = pid + i + ",";
                        } else if (sidVec.contains("ID " + i)) {
                            sid = sid + i + ",";
                        }
                    }
                    pidB = new StringBuffer(pid);
                    sidB = new StringBuffer(sid);
                    // The last character is replaced by ';'. For example, "PID : 0,1," becomes
                    // "PID : 0,1;" and "PID : N/A " becomes "PID : N/A;". A list whose IDs all
                    // fall outside the scanned range leaves "PID : ", which becomes "PID :;".
                    pidB.setCharAt((pid.length()-1), ';');
                    sidB.setCharAt((sid.length()-1), ';');
                    // Mode 0 selects the drive-side channel icon; any other mode selects the
                    // host-side icon.
                    if (channelMode == (byte)0x00)
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("ScsiDri-Nb.gif")));
                    else
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("ScsiHost-Nb.gif")));
                    // With primary ID 0, secondary ID 1 and a clock text of "40MHz", the label
                    // reads "Channel 0 (PID : 0; SID : 1;Speed : 40MHz)". Whether a space comes
                    // before "Speed" depends on the bundle text for that key.
                    setText((value.toString() + " (" + pidB.toString() + " " + sidB.toString()
                                + res.getString("Speed : ") + mScsiClockString + ")"));
                    setToolTipText(pidB.toString() + " " + sidB.toString()
                                + res.getString("Speed : ") + mScsiClockString);
                } else if (channelType == (byte)0x02) { // Fibre Channel
                    // Type 2 channels are scanned over the wider range 0 to 125. Otherwise they
                    // follow the same ID handling as type 0.
                    for (int i = 0; i < 126; i++) {
                        if (pidVec.contains("ID " + i)) {
                            pid = pid + i + ",";
                        } else if (sidVec.contains("ID " + i)) {
                            sid = sid + i + ",";
                        }
                    }
                    pidB = new StringBuffer(pid);
                    sidB = new StringBuffer(sid);
                    // The same trailing-character swap as in the type 0 branch, for example "SID :
                    // 5," becoming "SID : 5;".
                    pidB.setCharAt((pid.length()-1), ';');
                    sidB.setCharAt((sid.length()-1), ';');
                    // The same rule as above: mode 0 gives the drive icon and any other mode gives
                    // the host icon.
                    if (channelMode == (byte)0x00)
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("FibDri-Nb.gif")));
                    else
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("FibHost-Nb.gif")));
                    setText((value.toString() + " (" + pidB.toString() + " " + sidB.toString()
                                + res.getString("Speed : ") + mScsiClockString + ")"));
                    setToolTipText(pidB.toString() + " " + sidB.toString()
                                + res.getString("Speed : ") + mScsiClockString);
                } else if ((channelType == (byte)0x03) ) {  // IDE Channel
                    // Type 3 channels reuse the SCSI drive icon, looked up relative to
                    // grm.GrmTreeCellRenderer, and show no ID or speed details.
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ScsiDri-Nb.gif")));
                    setText(value.toString() + " (IDE Channel)");
                    setToolTipText(value.toString() + " (IDE Channel)");
                } else {
                    // Other types show the node text with the point image and no tooltip.
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                    setText(value.toString());
                    setToolTipText(null);
                }
            }
            else if(userObject instanceof LogicalVolume){
                // This check sits before the "LD" prefix check, so a volume node is handled here
                // by its type, whatever its label says.
                String colorString  = "";
                String volIcon = "";
                LogicalVolume tlv = (LogicalVolume)userObject;
                int LD_id;
                long LD_size;
                String primary;

                LD_id = tlv.getLogicalId();
                LD_size = tlv.getCapacity();
                // Only the TO_PRIMARY constant counts as primary; every other assignment value is
                // shown as Secondary.
                if(tlv.getAssignment() == LogicalVolume.TO_PRIMARY)
                    primary = "Primary";
                else
                    primary = "Secondary";
 
               // The volume's color is taken from the first logical drive in its list.
               // Vector.elementAt(0) throws ArrayIndexOutOfBoundsException when the list is empty.
               LogicalDrive ld= (LogicalDrive)( tlv.getLogicalDriveList()).elementAt(0);

               if(ld != null) {
                   // The controller id is read from the label three levels up. This assumes
                   // volumes sit exactly three levels below the controller node.
                   String tempStr = node.getParent().getParent().getParent().toString();
                   int controllerId;
                   // The 4 skips "ID:" and one more character. For "Controller (ID: 3, ...)"
                   // parsing starts at "3, ...". If "ID:" is absent, indexOf returns -1 and
                   // parsing starts at index 3.
                   int beginIndex = tempStr.indexOf("ID:")+4;

                   tempStr = tempStr.substring(beginIndex);
                   String idStr;
                   try{
                       // Without a comma, indexOf returns -1 and substring throws, so the catch
                       // cuts at ')' instead. For example, "(ID: 12)" yields "12".
                       idStr = tempStr.substring(0,tempStr.indexOf(","));
                   }
                   catch(Exception e) {
                       idStr = tempStr.substring(0,tempStr.indexOf(")"));
                   }
                   // Integer.parseInt reads decimal only. Anything else between "ID:" and the
                   // delimiter throws NumberFormatException out of the renderer.
                   controllerId = Integer.parseInt(idStr);
                   // The per-controller table maps each LogicalDrive to a color name. A missing
                   // table leaves colorString as "".
                   Hashtable volColorHash = ef.eh.getCtlrLdColorHash(controllerId);
                   if(volColorHash != null)
                       colorString = (String)(volColorHash.get(ld));
               }

               // Each known color name picks its own volume icon. Any other value, including ""
               // and null, uses the magenta icon.
               if(colorString == "yellow")
                   volIcon = "VolY1-Nb.gif";
               else if(colorString == "cyan")
                   volIcon = "VolC1-Nb.gif";
               else if(colorString == "blue")
                   volIcon = "VolB1-Nb.gif";
               else if(colorString == "green")
                   volIcon = "VolG1-Nb.gif";
               else if(colorString == "light green")
                   volIcon = "VolLG1-Nb.gif";
               else if(colorString == "orange")
                   volIcon = "VolO1-Nb.gif";
               else if(colorString == "purple")
                   volIcon = "VolP1-Nb.gif";
               else if(colorString == "magenta")
                   volIcon = "VolM1-Nb.gif";
               else 
                   volIcon = "VolM1-Nb.gif";

               // Volume icons are looked up relative to grm.GrmTreeCellRenderer, not GrmApplet.
               setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(volIcon)));
               // The logical id is printed in hex. Id 255 with capacity 2048 shows as "...
               // (Primary, ID ff, Size : 2048 MB)".
               setText( value.toString() + " (" + primary + ", " + "ID "
                        + Integer.toHexString(LD_id) + ", " + "Size : " + LD_size
                                + " MB)");
               setToolTipText( primary + ", " + "ID "
                        + Integer.toHexString(LD_id) + ", " + "Size : " + LD_size
                                + " MB");
            }


            else if(value.toString().regionMatches(0,"LD",0,2)) {

                // Logical drive nodes are picked by an "LD" label prefix, and their user object
                // must be a LogicalDrive.
                int LD_status;
                int LD_state;
                int LD_raid;
                long LD_size;
                int LD_id;
                String goodIcon;
                String LD_icon;
                String primary;
                String colorString  = "";
                String deadIcon     = "";

                String raid;
                LogicalDrive ld = (LogicalDrive)userObject;

                // These placeholder values are replaced by the status switch and by the final
                // setText and setToolTipText. They remain only if an exception is thrown in
                // between.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("LdY3-Nb.gif")));
                setText(value.toString());
                setToolTipText("LDx display test!");
                LD_status = ld.getStatus();
                LD_state = ld.getState();
                LD_raid = ld.getRaidLevel();
                LD_size = ld.getCapacity();
                LD_id   = ld.getLogicalId();
                // Here an assignment of 0 means Primary. The volume branch above compares against
                // LogicalVolume.TO_PRIMARY instead.
                if(ld.getAssignment() == 0)
                    primary = "Primary";
                else
                    primary = "Secondary";
                
               if(ld != null) {
                   // Parses the controller id the same way as the volume branch: skip "ID:" plus
                   // one character, then cut at ',' or, failing that, at ')'.
                   String tempStr = node.getParent().getParent().getParent().toString();
                   int controllerId;
                   int beginIndex = tempStr.indexOf("ID:")+4;

                   tempStr = tempStr.substring(beginIndex);
                   String idStr;
                   try{
                       idStr = tempStr.substring(0,tempStr.indexOf(","));
                   }
                   catch(Exception e) {
                       idStr = tempStr.substring(0,tempStr.indexOf(")"));
                   }
                   controllerId = Integer.parseInt(idStr);
                   // A null table keeps colorString as "", which gives the magenta icon set below.
                   Hashtable ldColorHash = ef.eh.getCtlrLdColorHash(controllerId);
                   if(ldColorHash != null)
                       colorString = (String)(ldColorHash.get(ld));
               }

               // Each color gives three icons. goodIcon is used only for a Good drive in no
               // special state, and deadIcon only for a Dead drive. LD_icon covers every other
               // status. Colors not listed, and a missing color, use the magenta set.
               if(colorString == "yellow") {
                   goodIcon = "LdY1-Nb.gif";
                   deadIcon = "LdY4-Nb.gif";
                   LD_icon = "LdY3-Nb.gif";
               }
               else if(colorString == "cyan") {
                   goodIcon = "LdC1-Nb.gif";
                   deadIcon = "LdC4-Nb.gif";
                   LD_icon = "LdC3-Nb.gif";
               }
               else if(colorString == "blue") {
                   goodIcon = "LdB1-Nb.gif";
                   deadIcon = "LdB4-Nb.gif";
                   LD_icon = "LdB3-Nb.gif";
               }
               else if(colorString == "green") {
                   goodIcon = "LdG1-Nb.gif";
                   deadIcon = "LdG4-Nb.gif";
                   LD_icon = "LdG3-Nb.gif";
               }
               else if(colorString == "light green") {
                   goodIcon = "LdLG1-Nb.gif";
                   deadIcon = "LdLG4-Nb.gif";
                   LD_icon = "LdLG3-Nb.gif";
               }
               else if(colorString == "orange") {
                   goodIcon = "LdO1-Nb.gif";
                   deadIcon = "LdO4-Nb.gif";
                   LD_icon = "LdO3-Nb.gif";
               }
               else if(colorString == "purple") {
                   goodIcon = "LdP1-Nb.gif";
                   deadIcon = "LdP4-Nb.gif";
                   LD_icon = "LdP3-Nb.gif";
               }
               else if(colorString == "magenta") {
                   goodIcon = "LdM1-Nb.gif";
                   deadIcon = "LdM4-Nb.gif";
                   LD_icon = "LdM3-Nb.gif";
               }
               else  {
                   goodIcon = "LdM1-Nb.gif";
                   deadIcon = "LdM4-Nb.gif";
                   LD_icon = "LdM3-Nb.gif";
               }
               // Statuses 0 and 3 are refined by the drive's state (2, 4 or 68). Each other status
               // has one text. Any status not listed shows the translated "Unknown".
               switch(LD_status) {
                   case 0:
                        // For status 0, only a state outside 2, 4 and 68 counts as plain Good and
                        // gets goodIcon. The three listed states get LD_icon.
                        switch (LD_state) {
                           case 2:
                               sts = "Expanding in Good";
                               setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                               break;
                           case 4:
                               sts = "Adding in Good";
                               setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                               break;
                           case 68:
                               sts = "Adding Paused in Good";
                               setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                               break;
                                default:
                                sts = "Good";
                               setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(goodIcon)));
                                break;
                        }
                       break;
                   case 3:
                        // For status 3, every state, including plain Degraded, uses LD_icon.
                        switch (LD_state) {
                           case 2:
                               sts = "Expanding in Degraded"; 
                               setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                               break;
                           case 4:
                               sts = "Adding in Degraded";
                               setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                               break;
                           case 68:
                               sts = "Adding Paused in Degraded";
                               setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                               break;
                                default:
                                sts = "Degraded";
                               setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                                break;
                        }
                       break;
                   case 1:
                       // The Good and Degraded texts above are fixed English strings, while this
                       // and the statuses below go through the bundle.
                       sts = res.getString("Rebuilding");
                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                       break;
                   case 4:
                       sts = "Dead";
                       // Dead is the only status that shows deadIcon.
                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(deadIcon)));
                       break;
                   case 5:
                       sts = res.getString("Invalid");

                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                       break;
                   case 6:
                       sts = res.getString("Incomplete");
                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                       break;
                   case 7:
                       sts = res.getString("Drive Missing");
                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                       break;
                   case 2:
                       sts = res.getString("Initializing");
                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));
                       break;
                   default:
                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(LD_icon)));

                       sts = res.getString("Unknown");
                   break;
               }
               // RAID level codes 0 to 6 map to names. Codes 0, 1 and unknown levels come from the
               // bundle; the RAID names are fixed strings.
               switch(LD_raid){
                   case 0:
                       raid = res.getString("Single Drive");
                       break;
                   case 1:
                       raid = res.getString("Non RAID");
                       break;
                   case 2:
                           raid = "RAID 0";
                       break;
                   case 3:
                           raid = "RAID 1";
                       break;
                   case 4:
                           raid = "RAID 3";
                       break;
                   case 5:
                           raid = "RAID 4";

                       break;
                   case 6:
                           raid = "RAID 5";
                       break;
                   default:
                       raid = res.getString("Unknown");
                       break;
               }
                // For example, "LD0" with id 16, level 6, capacity 1024 and status 0, state 0
                // reads "LD0 (Primary, ID 10, RAID 5, Size : 1024 MB, Good)".
                setText( value.toString() + " (" + primary + ", " + "ID "
                        + Integer.toHexString(LD_id) + ", " + raid
                        + ", " + "Size : " + LD_size + " MB, "
                                + sts + ")");
                setToolTipText( primary + ", " + "ID "
                        + Integer.toHexString(LD_id) + ", " + raid
                        + ", " + "Size : " + LD_size + " MB, "
                                + sts);
            }
            else if(value.toString().regionMatches(0,res.getString("Power Supply "),0,13)){
                // This compares the first 13 characters of the label with the translated "Power
                // Supply " text. A label shorter than 13 characters never matches.
                String tempStr = node.getParent().getParent().getParent().toString();
                int controllerId;
                int beginIndex = tempStr.indexOf("ID:")+4;

                tempStr = tempStr.substring(beginIndex);
                String idStr;
                try{
                    idStr = tempStr.substring(0,tempStr.indexOf(","));
                }
                catch(Exception e) {
                    idStr = tempStr.substring(0,tempStr.indexOf(")"));
                }
                controllerId = Integer.parseInt(idStr);

                // ef.eh.isFbDevOk is asked with the controller id and 1. The fan, temperature and
                // UPS branches below pass 2, 4 and 8.
                if(ef.eh.isFbDevOk(controllerId,1)) {
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Powersup.GIF")));
                    // The Good text, trailing spaces included, is used for both label and tooltip.
                    // Only the Failed text is stored in powerSupplyText.
                    String goodText = value.toString() + " (Good)      ";
                    setText(goodText);
                    setToolTipText(goodText);
                } else {
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Powersupf.GIF")));
                    powerSupplyText = value.toString() + " (Failed)  ";
                    setText(powerSupplyText);
                    setToolTipText(powerSupplyText);
                }
            } else if(value.toString().regionMatches(0,res.getString("Fan "),0,4)){
                // A prefix of 4 characters compared with the translated "Fan " text, followed by
                // the same id parsing as the power supply branch.
                String tempStr = node.getParent().getParent().getParent().toString();
                int controllerId;
                int beginIndex = tempStr.indexOf("ID:")+4;

                tempStr = tempStr.substring(beginIndex);
                String idStr;
                try{
                    idStr = tempStr.substring(0,tempStr.indexOf(","));
                }
                catch(Exception e) {
                    idStr = tempStr.substring(0,tempStr.indexOf(")"));
                }
                controllerId = Integer.parseInt(idStr);
                if(ef.eh.isFbDevOk(controllerId,2)) {
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Fan.GIF")));
                    // The label carries trailing spaces, while the tooltip shows the status
                    // without them.
                    setText(value.toString() + " (Good)      ");
                    setToolTipText(value.toString() + " (Good)");
                } else {
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Fanf.GIF")));
                    setText(value.toString() + " (Failed)  ");
                    setToolTipText(value.toString() + " (Failed)");
                }

            } else if(value.toString().regionMatches(0,res.getString("Temperature "),0,12)) {
                // The first 12 characters are compared with the translated "Temperature " text.
                String tempStr = node.getParent().getParent().getParent().toString();
                int   controllerId;
                int beginIndex = tempStr.indexOf("ID:")+4;

                tempStr = tempStr.substring(beginIndex);

                String idStr;
                try{
                    idStr = tempStr.substring(0,tempStr.indexOf(","));
                }
                catch(Exception e) {
                    idStr = tempStr.substring(0,tempStr.indexOf(")"));
                }
                controllerId = Integer.parseInt(idStr);

                // A true result shows Normal with the plain thermometer icon; false shows Alert
                // with the alert thermometer icon.
                if(ef.eh.isFbDevOk(controllerId,4)) {
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                    setText(value.toString() + " (Normal)");
                    setToolTipText(value.toString() + " (Normal)");
                } else {
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                    setText(value.toString() + " (Alert)    ");
                    setToolTipText(value.toString() + " (Alert)");
                }

            } else if(value.toString().regionMatches(0,"UPS ",0,4)) {
                // The "UPS " prefix is a fixed string, not a bundle text, unlike the power supply,
                // fan and temperature prefixes.
                String tempStr = node.getParent().getParent().getParent().toString();
                int controllerId;
                int beginIndex = tempStr.indexOf("ID:")+4;

                tempStr = tempStr.substring(beginIndex);

                String idStr;
                try{
                    idStr = tempStr.substring(0,tempStr.indexOf(","));
                }
                catch(Exception e) {
                    idStr = tempStr.substring(0,tempStr.indexOf(")"));
                }
                controllerId = Integer.parseInt(idStr);
                if(ef.eh.isFbDevOk(controllerId,8)) {
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ups.GIF")));
                    setText(value.toString() + " (Power OK)      ");
                    setToolTipText(value.toString() + " (Power OK)");
                } else {
                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Upsf.GIF")));
                    setText(value.toString() + " (Power Failed)");
                    setToolTipText(value.toString() + " (Power Failed)");
                }
            }
            else if(value.toString().regionMatches(0,"SAF-TE Controllers",0,18)) {
                // The length 18 covers "SAF-TE Controllers" exactly.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("chipsNb.gif")));
                setText(value.toString());
                setToolTipText("Managed SAF-TE Controllers");
            }
            else if(userObject instanceof SAFTEManagementDevice) {
                SAFTEManagementDevice mObject;
                mObject = (SAFTEManagementDevice)userObject;
                // The label is built from the device's channel and device ids, not from the node's
                // own text.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("chip-sNb.gif")));
                setText("SAF-TE (CHL " + mObject.getChannelId() + ", ID " + mObject.getDeviceId() + ")");
                setToolTipText("SAF-TE (CHL " + mObject.getChannelId() + ", ID " + mObject.getDeviceId() + ")");
            }
            else if(userObject instanceof SAFTELogicalUnit) {
                // Every SAFTELogicalUnit node shows the same fixed text and no tooltip.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("busNb.gif")));
                setText("IIC Bus Controller");
                setToolTipText(null);
            }
            else if(userObject instanceof SAFTEDevice && !node.getParent().getParent().toString().regionMatches(0,"IIC",0,3))  {
                // Devices under the IIC bus are left to their own branch below. Any other
                // SAFTEDevice that is not a SAFTEManagedObject is cast to SAFTESensor, and any
                // other type throws. Afterwards exactly one of moObject and ssObject is non-null.
                SAFTEManagedObject moObject = null;
                SAFTESensor ssObject = null;
                // The -1 is always overwritten, because one of the two casts below either runs or
                // throws.
                int deviceType = -1;
                if(userObject instanceof SAFTEManagedObject) {
                    moObject = (SAFTEManagedObject)userObject;
                    deviceType = moObject.getDeviceTypeCode();
                }
                else {
                    ssObject = (SAFTESensor)userObject;
                    deviceType = ssObject.getDeviceTypeCode();
                }
                // The type code picks the device kind. Only code 3 reads ssObject; every other
                // code reads moObject.
                switch(deviceType) {
                    case 8:
                        int sumMap;
                        // Type 8 expects the managed object to be a SAFTETemperatureOutOfRange,
                        // whose signal bit map names the sensors that are reporting.
                        sumMap = ((SAFTETemperatureOutOfRange)moObject).getSignalBitMap();
                        if(moObject.getStatus() == 0) {
                             StringBuffer normalRes = new StringBuffer(res.getString("Temperature normal"));
                             setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                             setText(moObject.getDeviceString() + " (" + normalRes + ")");
                             setToolTipText(normalRes.toString());
                        }
                        else {
                             StringBuffer tmpRes = null;
                             String abnoText = "At least one temperature sensor reporting";
                             // A zero map gives the generic translated message; any other map
                             // lists the positions of its set bits.
                             if(sumMap == 0) {
                                 tmpRes = new StringBuffer(res.getString(abnoText));
                             }
                             else {
                                 // A map of 5 (binary 101) gives "0 2 ", so the text reads
                                 // "Temperature sensor: 0 2  reporting", with two spaces because
                                 // of the trailing space from bitPositions.
                                 abnoText = bitPositions(sumMap);
                                 tmpRes = new StringBuffer("Temperature sensor: " + abnoText);
                                  tmpRes.append(" reporting");
                             }
                             setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                             setText(moObject.getDeviceString() + " (" + tmpRes + ")");
                             setToolTipText(tmpRes.toString());
                        }
                        break;
                   case 1:
                        // Power supply statuses: 0 normal, 1 malfunctioning, 64 and 65 are the
                        // same two states when switched off, 128 not present. Status 255 and any
                        // unlisted value both show unknown status.
                        switch(moObject.getStatus()) {
                            case 0:
                                 StringBuffer normalRes = new StringBuffer(res.getString("Power supply functioning normally"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Powersup.GIF")));
                                 setText(moObject.getDeviceString() + " (" + normalRes + ")");
                                 setToolTipText(normalRes.toString());
                                 break;
                            case 1:
                                 StringBuffer criticalRes = new StringBuffer(res.getString("Power supply malfunctioning"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Powersupf.GIF")));
                                 setText(moObject.getDeviceString() + " (" + criticalRes + ")");
                                 setToolTipText(criticalRes.toString());
                                 break;
                            case 255:
                                 StringBuffer undefinedRes = new StringBuffer(res.getString("unknown status"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(moObject.getDeviceString() + " (" + undefinedRes + ")");
                                 setToolTipText(undefinedRes.toString());
                                 break;
                            case 128:
                                 StringBuffer notExistedRes = new StringBuffer(res.getString("Power supply is not present"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(moObject.getDeviceString() + " (" + notExistedRes + ")");
                                 setToolTipText(notExistedRes.toString());
                                 break;
                            case 64:
                                 StringBuffer offNormalRes = new StringBuffer(res.getString("Power supply is OFF(functioning normally)"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Powersup.GIF")));
                                 setText(moObject.getDeviceString() + " (" + offNormalRes + ")");
                                 setToolTipText(offNormalRes.toString());
                                 break;
                            case 65:
                                 StringBuffer offCriticalRes = new StringBuffer(res.getString("Power supply is OFF(malfunctioning)"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Powersupf.GIF")));
                                 setText(moObject.getDeviceString() + " (" + offCriticalRes + ")");
                                 setToolTipText(offCriticalRes.toString());
                                 break;
                            default:
                                 StringBuffer def = new StringBuffer(res.getString("unknown status"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(moObject.getDeviceString() + " (" + def + ")");
                                 setToolTipText(def.toString());
                                 break;
                            }
                            break;
                   case 2:
                            // Fan statuses follow the power supply pattern, without the
                            // switched-off states 64 and 65.
                            switch(moObject.getStatus()) {
                                case 0:
                                     StringBuffer normalRes = new StringBuffer(res.getString("Fan functioning normally"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Fan.GIF")));
                                     setText(moObject.getDeviceString() + " (" + normalRes + ")");
                                     setToolTipText(normalRes.toString());
                                     break;
                                case 1:
                                     StringBuffer criticalRes = new StringBuffer(res.getString("Fan malfunctioning"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Fanf.GIF")));
                                     setText(moObject.getDeviceString() + " (" + criticalRes + ")");
                                     setToolTipText(criticalRes.toString());
                                     break;
                                case 255:
                                     StringBuffer undefinedRes = new StringBuffer(res.getString("unknown status"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(moObject.getDeviceString() + " (" + undefinedRes + ")");
                                     setToolTipText(undefinedRes.toString());
                                     break;
                                case 128:
                                     StringBuffer notExistedRes = new StringBuffer(res.getString("Fan is not present"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(moObject.getDeviceString() + " (" + notExistedRes + ")");
                                     setToolTipText(notExistedRes.toString());
                                     break;
                                default:
                                     StringBuffer def = new StringBuffer(res.getString("unknown status"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(moObject.getDeviceString() + " (" + def + ")");
                                     setToolTipText(def.toString());
                                     break;
                            }
                            break;
                    case 10:
                            // Speaker statuses follow the power supply codes. A status of 128 has
                            // its own missing-speaker icon instead of the point icon.
                            switch(moObject.getStatus()) {
                                case 0:
                                     StringBuffer normalRes = new StringBuffer(res.getString("Speaker functioning normally"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerNb.gif")));
                                     setText(moObject.getDeviceString() + " (" + normalRes + ")");
                                     setToolTipText(normalRes.toString());
                                     break;
                                case 1:
                                     StringBuffer criticalRes = new StringBuffer(res.getString("Speaker malfunctioning"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerxNb.gif")));
                                     setText(moObject.getDeviceString() + " (" + criticalRes + ")");
                                     setToolTipText(criticalRes.toString());
                                     break;
                                case 255:
                                     StringBuffer undefinedRes = new StringBuffer(res.getString("unknown status"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(moObject.getDeviceString() + " (" + undefinedRes + ")");
                                     setToolTipText(undefinedRes.toString());
                                     break;
                                case 128:
                                     StringBuffer notExistedRes = new StringBuffer(res.getString("Speaker is not present"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerMi.GIF")));
                                     setText(moObject.getDeviceString() + " (" + notExistedRes + ")");
                                     setToolTipText(notExistedRes.toString());
                                     break;
                                case 64:
                                     StringBuffer offNormalRes = new StringBuffer(res.getString("Speaker is OFF(functioning normally)"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerNb.gif")));
                                     setText(moObject.getDeviceString() + " (" + offNormalRes + ")");
                                     setToolTipText(offNormalRes.toString());
                                     break;
                                case 65:
                                     StringBuffer offCriticalRes = new StringBuffer(res.getString("Speaker is OFF(malfunctioning)"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerxNb.gif")));
                                     setText(moObject.getDeviceString() + " (" + offCriticalRes + ")");
                                     setToolTipText(offCriticalRes.toString());
                                     break;
                                 default:
                                     StringBuffer def = new StringBuffer(res.getString("unknown status"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(moObject.getDeviceString() + " (" + def + ")");
                                     setToolTipText(def.toString());
                                     break;
                            }
                            break;

                    case 9:
                            // Door statuses 0 to 3 combine OK or malfunctioning with shut or open,
                            // and each has its own icon.
                            switch(moObject.getStatus()) {
                                case 0:
                                     StringBuffer shutRes = new StringBuffer(res.getString("Door OK(door is shut)"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorCLNb.gif")));
                                     setText(moObject.getDeviceString() + " (" + shutRes + ")");
                                     setToolTipText(shutRes.toString());
                                     break;
                                case 1:
                                     StringBuffer shutCriticalRes = new StringBuffer(res.getString("Door, door lock, or door sensor malfunctioning(door is shut)"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorCLxNb.gif")));
                                     setText(moObject.getDeviceString() + " (" + shutCriticalRes + ")");
                                     setToolTipText(shutCriticalRes.toString());
                                     break;
                                case 2:
                                     StringBuffer openRes = new StringBuffer(res.getString("Door OK(door is open)"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorOPNb.gif")));
                                     setText(moObject.getDeviceString() + " (" + openRes + ")");
                                     setToolTipText(openRes.toString());
                                     break;
                                case 3:
                                     StringBuffer openCriticalRes = new StringBuffer(res.getString("Door, door lock, or door sensor malfunctioning(door is open)"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorOPxNb.gif")));
                                     setText(moObject.getDeviceString() + " (" + openCriticalRes + ")");
                                     setToolTipText(openCriticalRes.toString());
                                     break;
                                case 128:
                                     StringBuffer notExistedRes = new StringBuffer(res.getString("Door is not present"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorCLMi.GIF")));
                                     setText(moObject.getDeviceString() + " (" + notExistedRes + ")");
                                     setToolTipText(notExistedRes.toString());
                                     break;
                                default:
                                     StringBuffer def = new StringBuffer(res.getString("unknown status"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(moObject.getDeviceString() + " (" + def + ")");
                                     setToolTipText(def.toString());
                                     break;
                            }
                            break;

                    // Type 3 is shown from the sensor's value in degrees C, for example "Temp 1
                    // (38.0 C)"; its status is not read.
                    case 3:
                            setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                            setText(ssObject.getDeviceString() + " (" + ssObject.getValue() + " C)");
                            setToolTipText(ssObject.getDeviceString() + " (" + ssObject.getValue() + " C)");
                            break;

                    case 4:
                            // UPS status 4 (battery not fully charged) and 2 (AC power absent)
                            // keep the normal UPS icon, while 1 shows the failed UPS icon.
                            switch(moObject.getStatus()) {
                                case 0:
                                     StringBuffer normalRes = new StringBuffer(res.getString("UPS functioning normally"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ups.GIF")));
                                     setText(moObject.getDeviceString() + " (" + normalRes + ")");
                                     setToolTipText(normalRes.toString());
                                     break;
                                case 1:
                                     StringBuffer criticalRes = new StringBuffer(res.getString("UPS malfunctioning"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Upsf.GIF")));
                                     setText(moObject.getDeviceString() + " (" + criticalRes + ")");
                                     setToolTipText(criticalRes.toString());
                                     break;
                                case 255:
                                    StringBuffer undefinedRes = new StringBuffer(res.getString("unknown status"));
                                    setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                    setText(moObject.getDeviceString() + " (" + undefinedRes + ")");
                                    setToolTipText(undefinedRes.toString());
                                    break;
                                case 128:
                                     StringBuffer notExistedRes = new StringBuffer(res.getString("UPS is not present"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(moObject.getDeviceString() + " (" + notExistedRes + ")");
                                     setToolTipText(notExistedRes.toString());
                                     break;
                                case 4:
                                     StringBuffer batteryNotRes = new StringBuffer(res.getString("Battery is not fully charged"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ups.GIF")));
                                     setText(moObject.getDeviceString() + " (" + batteryNotRes + ")");
                                     setToolTipText(batteryNotRes.toString());
                                     break;
                                case 2:
                                     StringBuffer acPowerRes = new StringBuffer(res.getString("AC power is not present"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ups.GIF")));
                                     setText(moObject.getDeviceString() + " (" + acPowerRes + ")");
                                     setToolTipText(acPowerRes.toString());
                                     break;
                                default:
                                     StringBuffer def = new StringBuffer(res.getString("unknown status"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(moObject.getDeviceString() + " (" + def + ")");
                                     setToolTipText(def.toString());
                                     break;
                              }
                             break;

                    case 17:
                            // The slot number shown is the device index minus 1, so index 3 is
                            // shown as "Drive Slot 2". The IIC branch below shows the index
                            // unchanged.
                            switch(moObject.getStatus()) {
                                case 0:
                                     StringBuffer normalRes = new StringBuffer(res.getString("Slot sense circuitry functioning normally"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("SlotNb.gif")));
                                     setText(res.getString("Drive Slot ") + (moObject.getDeviceIndex()-1) + " (" + normalRes + ")");
                                     setToolTipText(normalRes.toString());
                                     break;
                                case 1:
                                     StringBuffer criticalRes = new StringBuffer(res.getString("Slot sense circuitry malfunctioning"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("SlotxNb.gif")));
                                     setText(res.getString("Drive Slot ") + (moObject.getDeviceIndex()-1) + " (" + criticalRes + ")");
                                     setToolTipText(criticalRes.toString());
                                     break;

                                case 196:
                                     StringBuffer notExistedRes = new StringBuffer(res.getString("Slot is empty"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("SlotNb.gif")));
                                     setText(res.getString("Drive Slot ") + (moObject.getDeviceIndex()-1) + " (" + notExistedRes + ")");
                                     setToolTipText(notExistedRes.toString());
                                     break;
                                default:
                                     StringBuffer def = new StringBuffer(res.getString("unknown status"));
                                     setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                     setText(res.getString("Drive Slot ") + (moObject.getDeviceIndex()-1) + " (" + def + ")");
                                     setToolTipText(def.toString());
                                     break;
                            }
                            break;

                    // Unlisted type codes show just the device string, with no tooltip.
                    default:
                            setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                            setText(moObject.getDeviceString());
                            setToolTipText(null);
                            break;
                }
            } else if(userObject instanceof SAFTEDevice && node.getParent().getParent().toString().regionMatches(0,"IIC",0,3)) {
                // This branch handles SAF-TE devices whose grandparent label starts with "IIC".
                // They are read through the general SAFTEDevice type, so sensors and managed
                // objects share one code path.
                SAFTEDevice sObject = null;
                sObject = (SAFTEDevice)userObject;
                StringBuffer normalRes,criticalRes,undefinedRes,notExistedRes,offNormalRes,offCriticalRes,acPowerRes,batteryNotRes;
                String normalText,criticalText,undefinedText,notExistedText,offNormalText,offCriticalText;
                // These texts are only used by the power supply case. undefinedText is a fixed
                // English string, while the default case below goes through the bundle.
                normalText    = res.getString("Power supply functioning normally");
                criticalText = res.getString("Power supply malfunctioning");
                undefinedText  = "unknown status";
                notExistedText     = res.getString("Power supply is not present");
                offNormalText    = res.getString("Power supply is OFF(functioning normally)");
                offCriticalText     = res.getString("Power supply is OFF(malfunctioning)");
                switch(sObject.getDeviceTypeCode()) {
                    case 1:
                         switch(sObject.getStatus()) {
                             case 0:
                                 normalRes = new StringBuffer(normalText);
                                 // Under the IIC bus every power supply status shows the point
                                 // icon. Only the text tells the statuses apart.
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + normalRes + ")");
                                 setToolTipText(normalRes.toString());
                                 break;
                              case 1:
                                 criticalRes = new StringBuffer(criticalText);
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + criticalRes + ")");
                                 setToolTipText(criticalRes.toString());
                                 break;
                              case 255:
                                 undefinedRes = new StringBuffer(undefinedText);
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + undefinedRes + ")");
                                 setToolTipText(undefinedRes.toString());
                                 break;
                              case 128:
                                 notExistedRes = new StringBuffer(notExistedText);
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + notExistedRes + ")");
                                 setToolTipText(notExistedRes.toString());
                                 break;
                              case 64:
                                 offNormalRes = new StringBuffer(offNormalText);
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + offNormalRes + ")");
                                 setToolTipText(offNormalRes.toString());
                                 break;
                              case 65:
                                 offCriticalRes = new StringBuffer(offCriticalText);
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + offCriticalRes + ")");
                                 setToolTipText(offCriticalRes.toString());
                                 break;
                              default:
                                 undefinedRes = new StringBuffer(res.getString("unknown status"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + undefinedRes + ")");
                                 setToolTipText(undefinedRes.toString());
                                 break;
                         }
                         break;
                    case 2:
                         // The fan's value is read as rpm. It is appended only when it is greater
                         // than 0, for example "Fan functioning normally (3200.0 rpm) ".
                         float rpm = sObject.getValue();
                         String rpmRes;
                         switch(sObject.getStatus()) {
                             case 0:
                                 if(rpm >0) {
                                     rpmRes =res.getString("Fan functioning normally") + " (" + rpm + " rpm) ";
                                 }
                                 else rpmRes = res.getString("Fan functioning normally");

                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Fan.GIF")));
                                 setText(sObject.getDeviceString() + " (" + rpmRes + ")");
                                 setToolTipText(rpmRes);
                                 break;
                             case 1:
                                 if(rpm >0) {
                                     // The bundle key here already contains the opening
                                     // parenthesis. That differs from the key used when no rpm is
                                     // shown.
                                     rpmRes = res.getString("Fan malfunctioning (")+ rpm +" rpm) ";
                                 }
                                 else rpmRes = res.getString("Fan malfunctioning");
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Fanf.GIF")));
                                 setText(sObject.getDeviceString() + " (" + rpmRes + ")");
                                 setToolTipText(rpmRes);
                                 break;
                             case 128:
                                 StringBuffer notExistedText1 = new StringBuffer(res.getString("Fan is not present"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + notExistedText1 + ")");
                                 setToolTipText(notExistedText1.toString());
                                 break;
                            case 255:
                                 StringBuffer undefinedText1 = new StringBuffer(res.getString("unknown status"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + undefinedText1 + ")");
                                 setToolTipText(undefinedText1.toString());
                                 break;
                             default:
                                 StringBuffer undefinedText2 = new StringBuffer(res.getString("unknown status"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + undefinedText2 + ")");
                                 setToolTipText(undefinedText2.toString());
                                 break;
                         }
                         break;
                    case 3:
                         float tempValue = sObject.getValue();
                         // Mask 0xF1 keeps bit 0 and the top four bits, and mask 0x0E keeps bits 1
                         // to 3. Status 0x05 gives statusBit 1 and typeBit 4, so it shows "Cold
                         // temperature limit exceeded" with the alert icon.
                         int statusBit = (sObject.getStatus() & 0xF1);
                         int typeBit = (sObject.getStatus() &  0x0E);
                         StringBuffer xDegreeTemp=null;
                         String xTmp = null;
                         // With statusBit 0, only typeBits mapped to limits or hot warnings get
                         // the alert icon. With statusBit 1 the cold warning gets the alert icon
                         // too.
                         switch(statusBit) {
                             case 0:
                                 switch(typeBit) {
                                     case 0:
                                         xDegreeTemp = new StringBuffer(res.getString("Temperature within safe range (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                                         break;
                                     case 2:
                                         xDegreeTemp = new StringBuffer(res.getString("Cold temperature warning (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                                         break;
                                     case 3:
                                         xDegreeTemp = new StringBuffer(res.getString("Hot temperature warning (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                                         break;
                                     case 4:
                                         xDegreeTemp = new StringBuffer(res.getString("Cold temperature limit exceeded (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                                         break;
                                     case 5:
                                         xDegreeTemp = new StringBuffer(res.getString("Hot temperature limit exceeded (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                                         break;
                                     default:
                                         xDegreeTemp = new StringBuffer(res.getString("Unknown status")+" ("+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                                         break;
                                  }
                                  xTmp = xDegreeTemp.toString();
                                  setText(sObject.getDeviceString() + " (" + xTmp + ")");
                                  setToolTipText(xTmp);
                                  break;
                             case 1:
                                  switch(typeBit) {
                                     case 0:
                                         xDegreeTemp = new StringBuffer(res.getString("Temperature within safe range (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                                         break;
                                     case 2:
                                         xDegreeTemp = new StringBuffer(res.getString("Cold temperature warning (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                                         break;
                                     case 3:
                                         xDegreeTemp = new StringBuffer(res.getString("Hot temperature warning (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                                         break;
                                     case 4:
                                         xDegreeTemp = new StringBuffer(res.getString("Cold temperature limit exceeded (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                                         break;
                                     case 5:
                                         xDegreeTemp = new StringBuffer(res.getString("Hot temperature limit exceeded (")+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                                         break;
                                     default:
                                         xDegreeTemp = new StringBuffer(res.getString("Unknown status")+" ("+tempValue+" C) ");
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                                         break;
                                  }
                                  xTmp = xDegreeTemp.toString();
                                  setText(sObject.getDeviceString() + " (" + xTmp + ")");
                                  setToolTipText(xTmp);
                                  break;
                             // Status 0x80, or 0x80 with any of bits 1 to 3 set, masks to 128 and
                             // is shown as not present.
                             case 128:
                                  StringBuffer notExistedText3 = new StringBuffer(res.getString("Temperature sensor is not present"));
                                  setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                  setText(sObject.getDeviceString() + " (" + notExistedText3 + ")");
                                  setToolTipText(notExistedText3.toString());
                                 break;
                             case 255:
                                 StringBuffer undefinedText3 = new StringBuffer(res.getString("unknown status"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + undefinedText3 + ")");
                                 setToolTipText(undefinedText3.toString());
                                 break;
                             default:
                                 StringBuffer undefinedText4 = new StringBuffer(res.getString("unknown status"));
                                 setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                 setText(sObject.getDeviceString() + " (" + undefinedText4 + ")");
                                 setToolTipText(undefinedText4.toString());
                                 break;
                        }
                        break;
                   case 4:
                              // In this branch a UPS that is not present shows the failed UPS
                              // icon, while the non-IIC branch uses the point icon.
                              switch(sObject.getStatus()) {
                                  case 0:
                                       normalRes = new StringBuffer(res.getString("UPS functioning normally"));
                                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ups.GIF")));
                                       setText(sObject.getDeviceString() + " (" + normalRes + ")");
                                       setToolTipText(normalRes.toString());
                                       break;
                                  case 1:
                                       criticalRes = new StringBuffer(res.getString("UPS malfunctioning"));
                                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Upsf.GIF")));
                                       setText(sObject.getDeviceString() + " (" + criticalRes + ")");
                                       setToolTipText(criticalRes.toString());
                                       break;
                                  case 255:
                                      undefinedRes = new StringBuffer(res.getString("unknown status"));
                                      setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                      setText(sObject.getDeviceString() + " (" + undefinedRes + ")");
                                      setToolTipText(undefinedRes.toString());
                                      break;
                                  case 128:
                                       notExistedRes = new StringBuffer(res.getString("UPS is not present"));
                                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Upsf.GIF")));
                                       setText(sObject.getDeviceString() + " (" + notExistedRes + ")");
                                       setToolTipText(notExistedRes.toString());
                                       break;
                                  case 4:
                                       batteryNotRes = new StringBuffer(res.getString("Battery is not fully charged"));
                                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ups.GIF")));
                                       setText(sObject.getDeviceString() + " (" + batteryNotRes + ")");
                                       setToolTipText(batteryNotRes.toString());
                                       break;
                                  case 2:
                                       acPowerRes = new StringBuffer(res.getString("AC power is not present"));
                                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Ups.GIF")));
                                       setText(sObject.getDeviceString() + " (" + acPowerRes + ")");
                                       setToolTipText(acPowerRes.toString());
                                       break;
                                  default:
                                       undefinedRes = new StringBuffer(res.getString("unknown status"));
                                       setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                       setText(sObject.getDeviceString() + " (" + undefinedRes + ")");
                                       setToolTipText(undefinedRes.toString());
                                       break;
                                }
                              break;
                  case 8:
                              // The cast requires a type 8 device to be a
                              // SAFTETemperatureOutOfRange. The text then follows the same rules
                              // as the non-IIC branch: a zero map gives the generic message,
                              // otherwise the bit positions are listed.
                              int sumMap = ((SAFTETemperatureOutOfRange)sObject).getSignalBitMap();
                              if(sObject.getStatus() == 0) {
                                  StringBuffer normalRes1 = new StringBuffer(res.getString("Temperature normal"));
                                  setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermo.GIF")));
                                  setText(sObject.getDeviceString() + " (" + normalRes1 + ")");
                                  setToolTipText(normalRes1.toString());
                             }
                             else {
                                  StringBuffer tmpRes = null;

                                  String abnoText = "At least one temperature sensor reporting";
                                  if(sumMap == 0) {
                                      tmpRes = new StringBuffer(res.getString(abnoText));
                                  }
                                  else {
                                      abnoText = bitPositions(sumMap);
                                      tmpRes = new StringBuffer("Temperature sensor: " + abnoText);
                                       tmpRes.append(" reporting");
                                  }
                              setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Thermof.GIF")));
                              setText(sObject.getDeviceString() + " (" + tmpRes + ")");
                              setToolTipText(tmpRes.toString());
                              }
                                 break;
                           // Door codes and icons match the non-IIC branch.
                           case 9:
                                switch(sObject.getStatus()) {
                                    case 0:
                                         StringBuffer shutRes = new StringBuffer(res.getString("Door OK(door is shut)"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorCLNb.gif")));
                                         setText(sObject.getDeviceString() + " (" + shutRes + ")");
                                         setToolTipText(shutRes.toString());
                                         break;
                                    case 1:
                                         StringBuffer shutCriticalRes = new StringBuffer(res.getString("Door, door lock, or door sensor malfunctioning(door is shut)"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorCLxNb.gif")));
                                         setText(sObject.getDeviceString() + " (" + shutCriticalRes + ")");
                                         setToolTipText(shutCriticalRes.toString());
                                         break;
                                    case 2:
                                         StringBuffer openRes = new StringBuffer(res.getString("Door OK(door is open)"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorOPNb.gif")));
                                         setText(sObject.getDeviceString() + " (" + openRes + ")");
                                         setToolTipText(openRes.toString());
                                         break;
                                    case 3:
                                         StringBuffer openCriticalRes = new StringBuffer(res.getString("Door, door lock, or door sensor malfunctioning(door is open)"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorOPxNb.gif")));
                                         setText(sObject.getDeviceString() + " (" + openCriticalRes + ")");
                                         setToolTipText(openCriticalRes.toString());
                                         break;
                                    case 128:
                                         notExistedRes = new StringBuffer(res.getString("Door is not present"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("doorCLMi.GIF")));
                                         setText(sObject.getDeviceString() + " (" + notExistedRes + ")");
                                         setToolTipText(notExistedRes.toString());
                                         break;
                                    default:
                                         undefinedRes = new StringBuffer(res.getString("unknown status"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                         setText(sObject.getDeviceString() + " (" + undefinedRes + ")");
                                         setToolTipText(undefinedRes.toString());
                                         break;
                                }
                                break;
                           // Speaker codes and icons match the non-IIC branch.
                           case 10:
                                switch(sObject.getStatus()) {
                                    case 0:
                                         normalRes = new StringBuffer(res.getString("Speaker functioning normally"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerNb.gif")));
                                         setText(sObject.getDeviceString() + " (" + normalRes + ")");
                                         setToolTipText(normalRes.toString());
                                         break;
                                    case 1:
                                         criticalRes = new StringBuffer(res.getString("Speaker malfunctioning"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerxNb.gif")));
                                         setText(sObject.getDeviceString() + " (" + criticalRes + ")");
                                         setToolTipText(criticalRes.toString());
                                         break;
                                    case 255:
                                        undefinedRes = new StringBuffer(res.getString("unknown status"));
                                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                        setText(sObject.getDeviceString() + " (" + undefinedRes + ")");
                                        setToolTipText(undefinedRes.toString());
                                        break;
                                    case 128:
                                         notExistedRes = new StringBuffer(res.getString("Speaker is not present"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerMi.GIF")));
                                         setText(sObject.getDeviceString() + " (" + notExistedRes + ")");
                                         setToolTipText(notExistedRes.toString());
                                         break;
                                    case 64:
                                         offNormalRes = new StringBuffer(res.getString("Speaker is OFF(functioning normally)"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerNb.gif")));
                                         setText(sObject.getDeviceString() + " (" + offNormalRes + ")");
                                         setToolTipText(offNormalRes.toString());
                                         break;
                                    case 65:
                                         offCriticalRes = new StringBuffer(res.getString("Speaker is OFF(malfunctioning)"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("speakerxNb.gif")));
                                         setText(sObject.getDeviceString() + " (" + offCriticalRes + ")");
                                         setToolTipText(offCriticalRes.toString());
                                         break;
                                     default:
                                         undefinedRes = new StringBuffer(res.getString("unknown status"));
                                         setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                         setText(sObject.getDeviceString() + " (" + undefinedRes + ")");
                                         setToolTipText(undefinedRes.toString());
                                         break;
                                }
                                break;
                    case 17:
                               // Here the slot number is the device index as is, and unknown
                               // statuses still show the slot icon instead of the point icon.
                               switch(sObject.getStatus()) {
                                  case 0:
                                      normalRes = new StringBuffer(res.getString("Slot sense circuitry functioning normally"));
                                      setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("SlotNb.gif")));
                                      setText(res.getString("Drive Slot ") + sObject.getDeviceIndex() + " (" + normalRes + ")");
                                      setToolTipText(normalRes.toString());
                                      break;
                                  case 1:
                                      criticalRes = new StringBuffer(res.getString("Slot sense circuitry malfunctioning"));
                                      setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("SlotxNb.gif")));
                                      setText(res.getString("Drive Slot ") + sObject.getDeviceIndex() + " (" + criticalRes + ")");
                                      setToolTipText(criticalRes.toString());
                                      break;
                                   case 196:
                                      notExistedRes = new StringBuffer(res.getString("Slot is empty"));
                                      setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("SlotNb.gif")));
                                      setText(res.getString("Drive Slot ") + sObject.getDeviceIndex() + " (" + notExistedRes + ")");
                                      setToolTipText(notExistedRes.toString());
                                      break;
                                   default:
                                      undefinedRes = new StringBuffer(res.getString("unknown status"));
                                      setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("SlotNb.gif")));
                                      setText(res.getString("Drive Slot ") + sObject.getDeviceIndex() + " (" + undefinedRes + ")");
                                      setToolTipText(undefinedRes.toString());
                                      break;
                                }
                                break;
                  // Other type codes show just the device string, with no tooltip.
                  default:
                                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                                setText(sObject.getDeviceString());
                                setToolTipText(null);
                     break;
                }

            } else if(value.toString().regionMatches(0,"HDD",0,3)) {
                // Disk nodes are picked by an "HDD" label prefix, and their user object must be a
                // Disk.
                Disk hd;
                Device currentController;
                LogicalDrive ldx;
                Hashtable ldColorHash;
                // Every icon starts as the plain drive image, so a disk with no logical drive
                // keeps plain icons.
                String icon         = "Drive.GIF";
                String badIcon      = "Drive.GIF";
                String busyIcon     = "Drive.GIF";
                String spareIcon    = "Drive.GIF";
                String missingIcon  = "Drive.GIF";
                String pdStatus     = "";
                String colorString  = "";
                int    hdStatus;
                int    hdChannel;
                int    hdID;
                long   hdSize;
                String hdXferRate;
                String hdVendor;
                int    hd_ld;

                hd = (Disk)userObject;
                hdStatus      = hd.getStatus();
                hdChannel     = hd.getPhysicalChannelId();
                hdID          = hd.getScsiId();
                hdSize        = hd.getSize();
                hdXferRate    = hd.getXferRateString();
                hdVendor      = hd.getVendorString();
                hd_ld         = hd.getLogicalDriveId();

             // ======determine the color of the disk========
                if(hd_ld != 0) {
                    // The node three levels up is taken as the physical view node, and its user
                    // object must be the owning Device.
                    DefaultMutableTreeNode physicalViewNode = (DefaultMutableTreeNode)node.getParent().getParent().getParent();
                    currentController = (Device)physicalViewNode.getUserObject();

                    // A logical drive id of 0 skips this lookup. When the controller has no
                    // partition container for the id, colorString becomes "unknown", which picks
                    // the magenta set below.
                    ldx = (LogicalDrive)(currentController.getPartitionContainer(hd_ld));
                    ldColorHash = ef.eh.getCtlrLdColorHash(currentController.getMyId());
                    if(ldx != null) {
                        // A drive missing from the color table yields null, and a controller with
                        // no table yet leaves colorString as it is. Neither matches a name below,
                        // so both fall to the last else.
                        if(ldColorHash != null)
                            colorString = (String)(ldColorHash.get(ldx));
                    }
                    else {
                        colorString = "unknown";
                    }
                }
            //===== determine the color of the disk ends===========

                if(colorString == "yellow") {
                    // Each color supplies five images. In the status switch, icon is used for
                    // on-line, badIcon for bad, busyIcon for rebuilding, creating, adding and copy
                    // states, spareIcon for local spare, and missingIcon for the missing codes.
                    icon = "DirY1.GIF";
                    badIcon = "DirY4.GIF";
                    busyIcon = "DirY2.GIF";
                    spareIcon = "DirY5.GIF";
                    missingIcon = "DirY3.GIF";
                    }
                else if(colorString == "cyan") {
                    icon = "DirC1.GIF";
                    badIcon = "DirC4.GIF";
                    busyIcon = "DirC2.GIF";
                    missingIcon = "DirC3.GIF";
                    spareIcon = "DirC5.GIF";
                    }
                else if(colorString == "blue") {
                    icon = "DirB1.GIF";
                    badIcon = "DirB4.GIF";
                    busyIcon = "DirB2.GIF";
                    missingIcon = "DirB3.GIF";
                    spareIcon = "DirB5.GIF";
                    }
                else if(colorString == "green") {
                    icon = "DirG1.GIF";
                    badIcon = "DirG4.GIF";
                    busyIcon = "DirG2.GIF";
                    missingIcon = "DirG3.GIF";
                    spareIcon = "DirG5.GIF";
                    }
                else if(colorString == "light green") {
                    icon = "DirLG1.GIF";
                    badIcon = "DirLG4.GIF";
                    busyIcon = "DirLG2.GIF";
                    missingIcon = "DirLG3.GIF";
                    spareIcon = "DirLG5.GIF";
                    }
                else if(colorString == "orange") {
                    icon = "DirO1.GIF";
                    badIcon = "DirO4.GIF";
                    busyIcon = "DirO2.GIF";
                    missingIcon = "DirO3.GIF";
                    spareIcon = "DirO5.GIF";
                    }
                else if(colorString == "purple") {
                    icon = "DirP1.GIF";
                    badIcon = "DirP4.GIF";
                    busyIcon = "DirP2.GIF";
                    missingIcon = "DirP3.GIF";
                    spareIcon = "DirP5.GIF";
                    }
                else if(colorString == "magenta") {
                    icon = "DirM1.GIF";
                    badIcon = "DirM4.GIF";
                    busyIcon = "DirM2.GIF";
                    missingIcon = "DirM3.GIF";
                    spareIcon = "DirM5.GIF";
                    }
                else if (colorString == "unknown") {
                    // "unknown" reuses the magenta set, so a disk whose logical drive cannot be
                    // found still looks as if it belongs to a drive.
                    icon = "DirM1.GIF";
                    badIcon = "DirM4.GIF";
                    busyIcon = "DirM2.GIF";
                    missingIcon = "DirM3.GIF";
                    spareIcon = "DirM5.GIF";
                }
                else {
                    // Any other value, including "" for a disk with no logical drive and null for
                    // an uncolored drive, gives plain images. Only the bad state then differs,
                    // with DriveBad.
                    icon = "Drive.GIF";
                    badIcon = "DriveBad.GIF"; 
                    busyIcon = "Drive.GIF";
                    spareIcon = "Drive.GIF";
                    missingIcon = "Drive.GIF";
                }          

                // Statuses 0, 2, 9 and 63 and any unlisted status use fixed images whatever the
                // color. The other statuses take the color set chosen above.
                switch(hdStatus) {
                    case 0:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Drive.GIF")));
                        pdStatus = res.getString("New");
                        break;

                    case 2:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Drive.GIF")));
                        pdStatus = res.getString("Used");
                        break;

                    case 9:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("GSpare.GIF")));
                        pdStatus = res.getString("Global Spare");
                        break;

                    case 3:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(spareIcon)));
                        // This status text is a fixed string with an underscore, not a bundle
                        // lookup.
                        pdStatus = "Local_Spare";
                        break;

                    case 1:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(icon)));
                        pdStatus = res.getString("On_Line");
                        break;

                    case 5:
                    	setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(busyIcon)));
                        pdStatus = res.getString("Rebuilding");
                        break;

                    // The three codes 252, 253 and 254 all show as Missing.
                    case 252:
                    case 253:
                    case 254:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(missingIcon)));
                        pdStatus = res.getString("Missing");
                        break;
                    case 255:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(badIcon)));
                        pdStatus = res.getString("Bad");
                        break;
                    case 18:
                    	setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(busyIcon)));
                        pdStatus = res.getString("Clone");
                        break;
                    case 17:
                    	setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(busyIcon)));
                        pdStatus = res.getString("Cloning");
                        break;
                    case 19:
                    	setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(busyIcon)));
                        pdStatus = res.getString("Copying");
                        break;
                    case 63:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("absent.GIF")));
                        pdStatus = res.getString("Absent");
                        break;
                    case 4:
                    	setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(busyIcon)));
                        pdStatus = res.getString("Creating");
                        break;
                    case 6:
                    	setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource(busyIcon)));
                        pdStatus = res.getString("Adding");
                        break;
                    default:
                        setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("undef.GIF")));
                        pdStatus = "Undefined";
                        break;
                    }
                    // A negative size drops size, transfer rate and vendor from both label and
                    // tooltip. With size 36000 the label reads "HDD 1 (Chl : 0, ID : 2, 36000 MB,
                    // 80MB/S, On_Line text, vendor)", where the status and vendor words come from
                    // the bundle and the disk.
                    if (hdSize < 0)
                        setText((value.toString() + " (Chl : " + hdChannel + ", ID : " + hdID + ", " + pdStatus + ")"));
                        else
                        setText((value.toString() + " (Chl : " + hdChannel + ", ID : " + hdID + ", " + hdSize
                                + " MB, " + hdXferRate + "/S, " + pdStatus + ", " + hdVendor+ ")"));
                    if (hdSize < 0)
                        setToolTipText(("Chl : " + hdChannel + ", ID : " + hdID + ", " + pdStatus));
                        else
                        setToolTipText(("Chl : " + hdChannel + ", ID : " + hdID + ", " + hdSize
                                + " MB, " + hdXferRate + "/S, " + pdStatus + ", " + hdVendor));
            }

            else if(value.toString().regionMatches(0,"ID",0,2)) {
                // A LUN mapping node must sit directly under a node whose user object is a
                // Channel.
                Channel mScsiChl = (Channel)((DefaultMutableTreeNode)node.getParent()).getUserObject();
                Vector pidList = mScsiChl.getAllIdString(true);
                mScsiChl.getAllIdString(false);
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("Lunmap.gif")));
                // Vector.contains uses equals, so the node's user object must equal one of the
                // primary ID strings for the node to be shown as primary.
                if(pidList.contains(userObject))
                    setText((value.toString() + " (Primary Controller)"));
                else
                    setText((value.toString() + " (Secondary Controller)"));
                setToolTipText(res.getString("View host LUN mappings"));
            }
            else if(value.toString().regionMatches(0,"IIC Bus",0,7)) {
                // The IIC bus node is matched by label. A SAF-TE device below it is recognised
                // earlier by checking its grandparent's label.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("busNb.gif")));
                setText(value.toString());
                setToolTipText(res.getString("View standard error reporting bus"));
            }
            else {
                // Nodes matching no earlier case show their own text with the point icon and no
                // tooltip.
                setIcon(new ImageIcon(Class.forName("grm.GrmApplet").getResource("point-Nb.gif")));
                setText(value.toString());
                setToolTipText(null);
            }
            // Set only after a branch has finished, so paint uses the selection flag of the last
            // render call that succeeded.
            this.selected = sel;
            return this;
        }
        catch (Throwable e) { throw rethrow(e); }
    }

    /**
     * Paints the value. The background is filled based on selected.
     */
    public void paint(Graphics g) {
        // Draws the background and focus rectangle itself, then lets JLabel draw the icon and text
        // over them.
        Color               bColor;

        // A selected row uses the selection color. Otherwise it uses the non-selection color, or
        // the component's background if that is null.
        if(selected)
            bColor = getBackgroundSelectionColor();
        else {
            bColor = getBackgroundNonSelectionColor();
            if(bColor == null)
                bColor = getBackground();
        }
        // -1 marks that the icon offset has not been computed yet, so the focus code below knows
        // whether to work it out.
        int imageOffset = -1;
        if(bColor != null) {
            imageOffset = iconAndGapWidth();
            g.setColor(bColor);
            // With width 120 and an offset of 19, the fill covers x 19 to 118, leaving the icon
            // area unfilled.
            g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                       getHeight());
        }

        // With drawsFocusBorderAroundIcon the rectangle starts at 0 and encloses the icon.
        // Otherwise it starts at the text, reusing the offset from the fill when one was computed.
        if(hasFocus) {
            if (drawsFocusBorderAroundIcon) {
                imageOffset = 0;
            }
            else if (imageOffset == -1) {
                imageOffset = iconAndGapWidth();
            }
            // getBorderSelectionColor may be null when the look and feel has no
            // Tree.selectionBorderColor.
            g.setColor(getBorderSelectionColor());
            g.drawRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                       getHeight() - 1);
        }
        // Runs last, so the text and icon are drawn over the fill and the rectangle.
        super.paint(g);
    }

    // Lists the positions of the set bits, lowest first, each followed by a space.
    private String bitPositions(int bitMap){
        // For a map of 10, toBinaryString gives "1010". Scanning from the right end, bits 1 and 3
        // are set, so the result is "1 3 ".
        String textBuf = "";
        // A zero map gives "0" and so an empty result. A negative map gives 32 digits, so bit 31
        // is listed as well.
        String binary = Integer.toBinaryString(bitMap);
        int strLength = binary.length();
        for(int i =0; i < strLength; i++) {
            if(binary.charAt(strLength-i-1)=='1')
                textBuf = textBuf + String.valueOf(i) + " ";
        }
        return textBuf;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does not check anything, so the original Throwable is
        // thrown unchanged and not wrapped. The RuntimeException return type only lets callers
        // write "throw rethrow(e)"; the method never returns.
        throw (T) thrown;
    }
}
