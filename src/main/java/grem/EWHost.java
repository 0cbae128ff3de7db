/*
 * Keeps up to five RAID host connections in parallel slot arrays (ip, port, isConnect, ec,
 * hostHash, agent), where one index names the same host in every array. addConnection picks a
 * target address and first tears down any slot that already holds it. connectAgent then opens an
 * agent, and buildControllers files each reported device under a slot keyed by the IP of its first
 * method. After each change the frame's controller tree is rebuilt from ef.ctlrHash, which maps
 * "IP : addr" to that slot's device table. ipTemp, portTemp, newAgent and index pass state from
 * addConnection through connectAgent to buildControllers, so those calls must run in that order.
 */
package grem;

import com.quadefen.raidclass.Agent3;
import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.method.Method;

import grm.GrmResource;
import grm.SearchCtlr;

import java.awt.Cursor;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class EWHost {
	/**
	 * Number of host slots and the length of every per-host array below; the inner loops also use
	 * it as the number of controller entries per EWCtlr.
	 */
	public static final int MAX_CONNECT_NO = 5;
	GrmResource res = EvtWatch.messages;
	public static final int MAX_SORT_SIZE = 300;
	EWFrame ef;
	SearchCtlr sc;
	/**
	 * A non-null entry marks the slot as in use; findFreeSlot and nearly every lookup test it, so
	 * any teardown must null it.
	 */
	String ip[] = new String[MAX_CONNECT_NO];
	int port[] = new int[MAX_CONNECT_NO];
	boolean isConnect[] = new boolean[MAX_CONNECT_NO];
	EWCtlr ec[] = new EWCtlr[MAX_CONNECT_NO];
	/**
	 * Per slot, maps each Device to the Vector of its non-RS-232 methods; this table is the value
	 * stored under "IP : addr" in ef.ctlrHash.
	 */
	Hashtable hostHash[] = new Hashtable[MAX_CONNECT_NO];
	Agent3 agent[] = new Agent3[MAX_CONNECT_NO];   //agent connect to host
	/**
	 * Agent that has connected but is not yet held by a slot; buildControllers moves it into the
	 * first new slot and clears it, and connectAgent disconnects it if it is still set.
	 */
	Agent3 newAgent;

	/**
	 * Slot chosen by the latest findFreeSlot call; addConnection reads agent[index] afterwards to
	 * report the connection type.
	 */
	int index;

	DefaultListModel listModel = new DefaultListModel();
	
	String myIp;

	/**
	 * Address of the connection in progress, set by addConnection before connectAgent and read by
	 * buildControllers.
	 */
	String ipTemp;
	int portTemp;
	
//********************************************************************************//

	public EWHost(EWFrame ef) {
		super();
		// Exceptions are only printed, so the object is always built; myIp may then stay null.
		try{
			this.ef = ef;
			initLocalIp();
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Falls back to the loopback address when the local host cannot be resolved; Agent3 sends myIp
	 * at logon.
	 */
	private void initLocalIp() throws Exception{
		try{
	        InetAddress ia =InetAddress.getLocalHost();
	        myIp = ia.getHostAddress();
		}catch(UnknownHostException e){
			myIp = "127.0.0.1";
		}
		//initial connection flags
		for(int i=0; i<EWHost.MAX_CONNECT_NO; i++)
			isConnect[i] = false;
	}
	/**
	 * Makes up to three connect attempts: the first two build Agent4 with a second argument of 1
	 * and then 2, and the third builds Agent3. On success the agent's devices are turned into
	 * slots and the tree is rebuilt. Returns false when the user cancels the retry prompt, when
	 * slot placement reports a nonzero code, or when a prompted retry fails.
	 */
	private boolean connectAgent(){
		int i = 0;
		int rc = -1;
		Vector devices = new Vector();
		// try Agent4 twice, then fall back to Agent3
		while ((rc != 0) && (i < 3)) {
			if (i == 2) 
				newAgent = new Agent3(ipTemp, portTemp, myIp);
			else
				newAgent = new Agent4(ipTemp, portTemp, i+1);
			if (newAgent == null)
				return false;
			if (newAgent instanceof Agent3)
				newAgent.enableSendMyIpWhenLogon(true);
			// The counter is raised before connecting, so the failure branch sees attempts made so
			// far and prompts only after the third.
			i++;
			try{
				rc = newAgent.connect();
			}catch(Exception e){
				// Any exception from connect counts as code 4, which then follows the same failure
				// path as any nonzero code.
				rc = 4;
			}
			switch (rc) {
			case 0:
				if (newAgent instanceof Agent4) {
					// An Agent4 whose major protocol version is below 3 is closed and rc is set to
					// 1, so the loop moves on to the next attempt. For example, an old agent on
					// attempt 1 leads to Agent4 with 2, then Agent3.
					if (((Agent4)newAgent).getpversionmajor() < 3) { //check agent version
						newAgent.disconnect();
						System.out.println("agent too old");
						newAgent = null;
						rc = 1;
					}else {
						// Setting the counter to 3 together with rc 0 ends the loop.
						i = 3;
						devices = newAgent.getAllComm();
					}
				}else{
					i = 3;
					devices = newAgent.getAllComm();
				}
				break;
			default:
				if (i <= 2)
					break;
				if (JOptionPane.showConfirmDialog(
					ef, res.getString("Connect to agent failed !") + "\n" 
				    + res.getString("Please try again. (rc =") + rc + " )" + "\n"
				    +"ip="+ipTemp + "\n"+"port="+portTemp, res.getString("Warning"),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
					// OK runs addConnection again, with a new dialog or the server address, and
					// its result decides this return. If it throws, the break leaves the switch
					// with the counter at 3, so the loop ends.
					try {
						if (addConnection() != 0)
							return false;
						return true;
					} catch (Exception e) {e.printStackTrace();}
					break;
				} else
					return false;
			}
		}

		// Must run while newAgent, ipTemp and portTemp still describe this connection, since slots
		// copy them.
		rc = buildControllers(devices, ef.ctlrHash);
		// An agent that no slot took (all slots in use, or no usable device) is closed here.
		if (newAgent != null) {
			newAgent.disconnect();
			newAgent = null;
		}
		if (rc != 0) {
			return false;
		}
		
		ef.ctlrTreeRebuild();
		ef.ctlrTree.setModel((new JTree(ef.ctlrHash)).getModel());
		// Expanding a row inserts child rows below it and shifts later indices, so the scan
		// restarts near the top. It only ends once no host ("IP…") or Device row is collapsed.
		for (i = 1; i < ef.ctlrTree.getRowCount(); i++) {
			DefaultMutableTreeNode containNode = (DefaultMutableTreeNode) (ef.ctlrTree
					.getPathForRow(i)).getLastPathComponent();
			Object userObject = containNode.getUserObject();
			if ((userObject.toString().regionMatches(0, "IP", 0, 2) || (userObject instanceof Device))
					&& !ef.ctlrTree.isExpanded(i)) {
				ef.ctlrTree.expandRow(i);
				i = 1;
			}
		}
		ef.ctlrTree.setSelectionRow(0);
		ef.ctlrTree.grabFocus();
	
		return true;
	}
	/**
	 * Walks the devices in order; local arrays are indexed by device position. A device with
	 * controller class 0, or with only RS-232 methods, gets no IP and no slot. Example: devices A
	 * and B on IP X and C on IP Y. A takes a new slot, B joins A's table and X's EWCtlr, and C
	 * takes another slot. Returns 0, or 1 when no slot is free.
	 */
	private int buildControllers(Vector devices, Hashtable ctlrHash) {
		Vector onlineMethods[] = new Vector[devices.size()];
		Hashtable agentHash[] = new Hashtable[devices.size()];
		String ipAddr[] = new String[devices.size()];
		int i = 0;
		int j;
		int k;
		int rc = 0;
		
		Enumeration e = devices.elements();
		while (e.hasMoreElements()) {
			onlineMethods[i] = new Vector();
			agentHash[i] = new Hashtable();
			Device device = (Device) e.nextElement();
			ipAddr[i] = new String();
			if (device.getControllerClass() != 0) {
				Method methods[] = device.getMethod();
				int l = 0;
				do {
					// Collects every method except the one whose text is "RS-232"; an empty
					// methods array leaves the vector empty.
					if (l >= Array.getLength(methods))
						break;
					if (!methods[l].toString().equals("RS-232"))
						onlineMethods[i].addElement(methods[l]);
					l++;
				} while (true);
				if (onlineMethods[i].size() != 0) {
					// Uses methods[0] from the full array, which may be the RS-232 entry, both for
					// the description and for the host IP.
					initControllerDescriptionString(device, methods[0]);
					String ip = methods[0].getIp();
					for (j = 0; j < i; j++) {
						if (ip.equals(ipAddr[j])) {
							agentHash[j].put(device, onlineMethods[i]);
							// A later device reporting an IP already seen in this call joins the
							// controller set in that IP's slot.
							ec[getHostIndex(ip)].addCtlr(device);
							break;
						}
					}

					if (j == i) {
						ipAddr[j] = ip;
						agentHash[j].put(device, onlineMethods[i]);
						// A slot is taken only for the first device of each new IP. With all five
						// slots in use the remaining devices are left out and this returns 1, and
						// hosts already placed in this call keep their slots and get their tables.
						if (!findFreeSlot()) {
							rc = 1;
							break;
						}
						this.ip[index] = ip;
						port[index] = portTemp;
						isConnect[index] = true;
						ec[index] = new EWCtlr(this, ip);
						ec[index].addCtlr(device);
						// Only the first new slot of a call receives the agent; newAgent is
						// cleared right after, so later new slots in the same call get null.
						agent[index] = newAgent;
						newAgent = null;
						// A connection requested through loopback marks its slot local once, and
						// the search dialog, if one was opened, is given the address the agent reported.
						if (ipTemp.equals("127.0.0.1")
								&& !ec[index].isLocal) {
							ec[index].isLocal = true;
							if (sc != null) sc.setIp(ip);
						}
					}
				}
			}
			i++;
		}
		// Attaches each position's table to the slot whose ip matches it.
		for (k = 0; k < devices.size(); k++) {
			if (ipAddr[k] != null)
				setHostHash(ipAddr[k], agentHash[k]);
		}

		// Rebuilt from all slots, so hosts placed by earlier connections stay in the tree.
		ef.ctlrHash = new Hashtable();
		ef.ctlrHash.clear();
		for (k = 0; k < MAX_CONNECT_NO; k++) {
			if (ip[k] != null)
				ef.ctlrHash.put("IP : " + ip[k], hostHash[k]);
		}

		return rc;
	}
	/**
	 * The getSet calls run only when getControllerCfg returns 0. Exceptions are printed and
	 * ignored, so the device is still placed even if its configuration cannot be read.
	 */
	void initControllerDescriptionString(Device device, Method method) {
		try {
			if (device.getControllerCfg(method) == 0) {
				device.getSetLogo();
				device.getSetModel();
				device.getSetVender();
				device.getSetName();
				device.getSetFwVersion();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Takes the lowest-index slot whose ip is null and stores it in index as a side effect.
	 */
	private boolean findFreeSlot() {
		for (int i = 0; i < MAX_CONNECT_NO; i++) {
			if (ip[i] == null) {
				index = i;
				return true;
			}
		}

		return false;
	}
	/**
	 * Returns 0 when the host was removed, 2 when no slot holds that address, and 1 when node is
	 * not a host node.
	 */
	public int delConnection(Object node){
		if (node.toString().regionMatches(0, "IP", 0, 2)) {
			String delIp = node.toString().substring(5);
			for (int i = 0; i < MAX_CONNECT_NO; i++) {
				if (ip[i] != null && ip[i].equals(delIp)) {
					isConnect[i] = false;
					ec[i].disconnect();
					ec[i] = null;
					ip[i] = null;
					hostHash[i] = null;
					port[i] = 0; //clear port
					if(agent[i] != null){
						// Loops until the agent reports 0, so this does not return while
						// disconnect keeps failing.
						while(agent[i].disconnect()!=0){
						}
					}
					agent[i] = null; //clear agent
					ef.ctlrHash.remove("IP : " + delIp);
					// The tree is disabled while its model is replaced, then re-enabled after
					// expansion.
					ef.ctlrTree.setEnabled(false);
					ef.ctlrTree
							.setModel((new JTree(ef.ctlrHash)).getModel());
					int k;
					DefaultMutableTreeNode containNode;
					Object userObject; 
					for (k = 1; k < ef.ctlrTree.getRowCount(); k++) {
						containNode = (DefaultMutableTreeNode) (ef.ctlrTree
								.getPathForRow(k))
								.getLastPathComponent();
						userObject = containNode.getUserObject();
						if ((userObject.toString().regionMatches(0, "IP", 0,
								2) || (userObject instanceof Device))
								&& !ef.ctlrTree.isExpanded(k)) {
							ef.ctlrTree.expandRow(k);
							k = 1;
						}
					}

					ef.ctlrTree.setSelectionRow(0);
					ef.ctlrTree.setEnabled(true);
					ef.ctlrTree.grabFocus();

					// Shows the log of the first connected controller found in the remaining slots
					// and stops there.
					for (int j = 0; j < MAX_CONNECT_NO; j++) {
						if (ip[j] != null) {
							for (k = 0; k < MAX_CONNECT_NO; k++) {
								if (ec[j].isConnect[k]) {
									displayCtlrLog(ec[j].ctlrNo[k]);
									return 0;
								}
							}
						}
					}
					// -2 matches no controller number, so displayCtlrLog empties the table. With
					// no connected controller left, the menus and time filters are disabled.
					displayCtlrLog(-2);
					ef.menuItemClose.setEnabled(false);
					ef.menuItemCtlr.setEnabled(false);
					ef.selectBox1.setEnabled(false);
					ef.selectBox2.setEnabled(false);
					ef.selectBox1.setSelectedIndex(0);
					ef.selectBox2.setSelectedIndex(0);
					ef.startSecSelectBox.setEnabled(false);
					ef.startMinSelectBox.setEnabled(false);
					ef.startHourSelectBox.setEnabled(false);
					ef.startDaySelectBox.setEnabled(false);
					ef.startMonthSelectBox.setEnabled(false);
					ef.startYearSelectBox.setEnabled(false);
					ef.stopSecSelectBox.setEnabled(false);
					ef.stopMinSelectBox.setEnabled(false);
					ef.stopHourSelectBox.setEnabled(false);
					ef.stopDaySelectBox.setEnabled(false);
					ef.stopMonthSelectBox.setEnabled(false);
					ef.stopYearSelectBox.setEnabled(false);

					return 0;
				}
			}
			return 2;
		}
		return 1;
	}
	/**
	 * Same teardown as the node variant, matched on a bare address; returns 0 when a host is
	 * removed, 2 when none matches.
	 */
	public int delConnection(String delIp) {
		for (int i = 0; i < MAX_CONNECT_NO; i++) {
			if (ip[i] != null && ip[i].equals(delIp)) {
				isConnect[i] = false;
				ec[i].disconnect();
				ec[i] = null;
				ip[i] = null;
				hostHash[i] = null;
				port[i] = 0; //clear port
				if(agent[i] != null){
					while(agent[i].disconnect()!=0){
						System.out.println("Disconnect Host ...... wait!!");
					}
				}
				agent[i] = null; //clear agent
				
				ef.ctlrHash.remove("IP : " + delIp);
				ef.ctlrTree.setEnabled(false);
				ef.ctlrTree
						.setModel((new JTree(ef.ctlrHash)).getModel());
				int k;
				DefaultMutableTreeNode containNode;
				Object userObject; 
				for (k = 1; k < ef.ctlrTree.getRowCount(); k++) {
					containNode = (DefaultMutableTreeNode) (ef.ctlrTree
							.getPathForRow(k))
							.getLastPathComponent();
					userObject = containNode.getUserObject();
					if ((userObject.toString().regionMatches(0, "IP", 0,
							2) || (userObject instanceof Device))
							&& !ef.ctlrTree.isExpanded(k)) {
						ef.ctlrTree.expandRow(k);
						k = 1;
					}
				}

				ef.ctlrTree.setSelectionRow(0);
				ef.ctlrTree.setEnabled(true);
				ef.ctlrTree.grabFocus();

				for (int j = 0; j < MAX_CONNECT_NO; j++) {
					if (ip[j] != null) {
						for (k = 0; k < MAX_CONNECT_NO; k++) {
							if (ec[j].isConnect[k]) {
								displayCtlrLog(ec[j].ctlrNo[k]);
								return 0;
							}
						}
					}
				}
				displayCtlrLog(-2);
				ef.menuItemClose.setEnabled(false);
				ef.menuItemCtlr.setEnabled(false);
				ef.selectBox1.setEnabled(false);
				ef.selectBox2.setEnabled(false);
				ef.selectBox1.setSelectedIndex(0);
				ef.selectBox2.setSelectedIndex(0);
				ef.startSecSelectBox.setEnabled(false);
				ef.startMinSelectBox.setEnabled(false);
				ef.startHourSelectBox.setEnabled(false);
				ef.startDaySelectBox.setEnabled(false);
				ef.startMonthSelectBox.setEnabled(false);
				ef.startYearSelectBox.setEnabled(false);
				ef.stopSecSelectBox.setEnabled(false);
				ef.stopMinSelectBox.setEnabled(false);
				ef.stopHourSelectBox.setEnabled(false);
				ef.stopDaySelectBox.setEnabled(false);
				ef.stopMonthSelectBox.setEnabled(false);
				ef.stopYearSelectBox.setEnabled(false);

				return 0;
			}
		}
		return 2;
	}
	/**
	 * Returns 0 when connected, 1 when connecting fails, 2 when the user cancels. In standalone or
	 * non-primary mode a modal search dialog supplies the address; otherwise the server settings
	 * do.
	 */
	public int addConnection() {
		ef.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (EvtWatch.isStandalone || !EvtWatch.isPrimaryInServer) {
            sc = new SearchCtlr(ef, res.getString("Search_RAID"), true, res);
            // Runs before the response is checked, so the file is written even when the user
            // cancels.
            saveIpPort();
            if (sc.getResponse() == SearchCtlr.CANCEL_OPTION) {      
                ef.statusBar1.setText(res.getString("User_CANCEL"));
                ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return 2;
            }           
            else{            	
            	ipTemp = sc.getIp();
            	portTemp = sc.getPort();
            }
		}else{	//Server-Connect-mode
			ipTemp = EvtWatch.ip;
			portTemp = EvtWatch.port;
		}
		
		// A slot already holding the address, or a local slot when loopback is requested, is
		// removed first, so reconnecting replaces the host rather than adding a second slot.
		for (int i = 0; i < MAX_CONNECT_NO; i++) {
			if (ip[i] != null
					&& (ip[i].equals(ipTemp) || (ec[i].isLocal && ipTemp.equals("127.0.0.1")))) {	
				delConnection(ip[i]);
				break;
			}
		}
		if (!connectAgent()) {
			ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			ef.statusBar1.setText(res.getString("connection_FAIL_"));

			return 1;
		} else {
			ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if(agent[index] instanceof Agent4){		//SSL Connection
				// Connection type 2 is reported as an SSL connection.
				if( ((Agent4)agent[index]).getconnecttype() == 2)
					ef.statusBar1.setText(res.getString("connection_SUCCESSFUL_SSL"));
				else
					ef.statusBar1.setText(res.getString("connection_SUCCESSFUL"));
			}else
				ef.statusBar1.setText(res.getString("connection_SUCCESSFUL"));
			ef.selectBox1.setEnabled(true);
			ef.selectBox2.setEnabled(true);

			return 0;
		}
	}
	/**
	 * Returns the flag of the first slot holding that address, false when none does.
	 */
	public boolean isConnect(String ipp) {
		for (int i = 0; i < EWHost.MAX_CONNECT_NO; i++)
			if (ip[i] != null && ip[i].equals(ipp.toString()))
				return isConnect[i];

		return false;
	}
	/**
	 * True when any slot's EWCtlr lists this controller number; -1 marks an empty controller
	 * entry.
	 */
	public boolean isCtlrConnect(int ctlrNol) {
		for (int j = 0; j < MAX_CONNECT_NO; j++)
			if (ip[j] != null) {
				for (int k = 0; k < MAX_CONNECT_NO; k++)
					if (ec[j].ctlrNo[k] != -1
							&& ec[j].ctlrNo[k] == ctlrNol)
						return true;
			}

		return false;
	}
	/**
	 * Sets the table on every slot whose ip equals ipp; empty slots compare false because equals
	 * gets null.
	 */
	private void setHostHash(String ipp, Hashtable hash) {
		for (int i = 0; i < EWHost.MAX_CONNECT_NO; i++)
			if (ipp.equals(ip[i]))
				hostHash[i] = hash;
	}
	/**
	 * Finds the controller by number, clears its new-event flag and refreshes its log. An unknown
	 * number, such as -2, leaves a table with zero rows of five columns.
	 */
	void displayCtlrLog(int ctlrNol) {
		for (int i = 0; i < MAX_CONNECT_NO; i++) {
			if (ec[i] != null) {
				for (int j = 0; j < MAX_CONNECT_NO; j++) {
					if (ec[i].ctlr[j] != null
							&& ctlrNol == ec[i].ctlrNo[j]) {
						ef.displayCtlrNo = ctlrNol;
						ef.selLength = 0;
						ec[i].hasNewEvent[j] = false;
						ec[i].evtLog[j].updateData(); /**** Update model and JTable again ****/
						return;
					}
				}
			}
		}

		ef.displayCtlrNo = ctlrNol;
		ef.data = null;
		ef.data = new Object[0][5];
		ef.displayTable();
	}
	/**
	 * Returns the flag for the first matching controller, false when the number is not found.
	 */
	boolean hasNewEvent(int ctlrNol) {
		for (int i = 0; i < MAX_CONNECT_NO; i++)
			if (ec[i] != null) {
				for (int j = 0; j < MAX_CONNECT_NO; j++)
					if (ec[i].ctlr[j] != null
							&& ctlrNol == ec[i].ctlrNo[j])
						return ec[i].hasNewEvent[j];
			}

		return false;
	}
	public boolean connectCtlr(Object node) {
		// The node's user object must be a Method and its parent's a Device. That controller is
		// connected if it is not yet; false otherwise.
		Method method = (Method) ((DefaultMutableTreeNode) node).getUserObject();
		Device device = (Device) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) node)
				.getParent()).getUserObject();

		// The Device is compared by identity, so it must be the same object EWCtlr stored, not an
		// equal copy.
		for (int i = 0; i < MAX_CONNECT_NO; i++) {
			if (ec[i] != null) {
				for (int j = 0; j < MAX_CONNECT_NO; j++) {
					if (ec[i].ctlr[j] != null
							&& device == ec[i].ctlr[j]
							&& !ec[i].isConnect[j])
						return (ec[i].connect(method, device, j));
				}
			}
		}

		return false;
	}
	/**
	 * Only the first slot with that address is handled. Its EWCtlr rebuilds status with the slot
	 * number, then ctlrHash and the tree are rebuilt from hostHash.
	 */
	void buildStatusTree(String ipp, int ctlrNol) {
		for (int i = 0; i < EWHost.MAX_CONNECT_NO; i++) {
			if (ip[i] != null && ip[i].equals(ipp)) {
				ec[i].buildStatusTree(i, ctlrNol);
				ef.ctlrHash = new Hashtable();
				for (int k = 0; k < MAX_CONNECT_NO; k++) {
					if (ip[k] != null)
						ef.ctlrHash.put("IP : " + ip[k], hostHash[k]);
				}

				ef.ctlrTreeRebuild();
                                ef.ctlrTree.setModel((new JTree(ef.ctlrHash)).getModel());
				int k;
				DefaultMutableTreeNode containNode;
				Object userObject;
				for (k = 1; k < ef.ctlrTree.getRowCount(); k++) {
					containNode = (DefaultMutableTreeNode) (ef.ctlrTree
							.getPathForRow(k))
							.getLastPathComponent();
					userObject = containNode.getUserObject();
					if ((userObject.toString().regionMatches(0, "IP", 0,
							2) || (userObject instanceof Device))
							&& !ef.ctlrTree.isExpanded(k)) {
						ef.ctlrTree.expandRow(k);
						k = 1;
					}
				}

				ef.ctlrTree.setSelectionRow(0);
				ef.ctlrTree.grabFocus();

				break;
			}
		}
	}
	/**
	 * Returns null when no slot lists the controller number.
	 */
	Hashtable getCtlrLdColorHash(int ctlrNol) {
		for (int i = 0; i < EWHost.MAX_CONNECT_NO; i++)
			if (ip[i] != null) {
				for (int j = 0; j < MAX_CONNECT_NO; j++)
					if (ec[i].ctlrNo[j] != -1
							&& ec[i].ctlrNo[j] == ctlrNol)
						return ec[i].ldColorHash[j];
			}

		return null;
	}
	boolean isFbDevOk(int ctlrNol, int fbDevOK) {
		for (int i = 0; i < EWHost.MAX_CONNECT_NO; i++) {
			if (ip[i] != null) {
				for (int j = 0; j < MAX_CONNECT_NO; j++) {
					if (ec[i].ctlrNo[j] != -1 && ec[i].ctlrNo[j] == ctlrNol) {
						ec[i].ctlr[j].refreshSafteDeviceStatus();
						// (status & mask) / mask is 0 exactly when none of mask's bits are set in
						// status. With mask 4, status 4 gives 1, so the result is false; status 0
						// gives 0, so true. A mask of 0 throws ArithmeticException.
						if ((ec[i].ctlr[j].getPeripheralDeviceStatus() & fbDevOK)
								/ fbDevOK == 0)
							return true;
						else
							return false;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Unlike delConnection, each agent gets a single disconnect attempt and the controller tree is
	 * not rebuilt.
	 */
	void delAllConnect() {
		for (int i = 0; i < MAX_CONNECT_NO; i++) {
			if (ip[i] != null) {
				isConnect[i] = false;
				ip[i] = null;
				port[i] = 0; //clear port
				hostHash[i] = null;
				sc = null;
				ec[i].disconnect();
				ec[i] = null;
				if(agent[i] != null)
					agent[i].disconnect();
				agent[i] = null; //clear agent
			}
		}
		ef.menuItemClose.setEnabled(false);
		ef.menuItemCtlr.setEnabled(false);
	}
	/**
	 * Collects the events of every controller whose number is among the first size entries of
	 * ctlrNol, in slot order, then shows them. size must not exceed ctlrNol's length.
	 */
	void multiCtlrEvtList(int ctlrNol[], int size) {
		Vector vector = new Vector(100, 10);
		for (int i = 0; i < MAX_CONNECT_NO; i++)
			if (ip[i] != null) {
				for (int j = 0; j < MAX_CONNECT_NO; j++) {
					if (ec[i].ctlrNo[j] != -1) {
						for (int k = 0; k < size; k++)
							if (ec[i].ctlrNo[j] == ctlrNol[k])
								ec[i].evtLog[j].putVectTo(vector);
					}
				}
			}
		showVect(vector);
	}
	/**
	 * True when event is strictly later than event1, comparing year down to second. A full tie
	 * goes to the larger controller id, and identical events give false. Example: same year,
	 * months 5 and 3 give true.
	 */
	boolean compareEvent(RaidEvent event, RaidEvent event1) {
		DateTime datetime = event.getDateTime();
		DateTime datetime1 = event1.getDateTime();
		if (datetime.getYear() > datetime1.getYear())
			return true;
		if (datetime.getYear() < datetime1.getYear())
			return false;
		if (datetime.getMonth() > datetime1.getMonth())
			return true;
		if (datetime.getMonth() < datetime1.getMonth())
			return false;
		if (datetime.getDay() > datetime1.getDay())
			return true;
		if (datetime.getDay() < datetime1.getDay())
			return false;
		if (datetime.getHour() > datetime1.getHour())
			return true;
		if (datetime.getHour() < datetime1.getHour())
			return false;
		if (datetime.getMinute() > datetime1.getMinute())
			return true;
		if (datetime.getMinute() < datetime1.getMinute())
			return false;
		if (datetime.getSecond() > datetime1.getSecond())
			return true;
		if (datetime.getSecond() < datetime1.getSecond())
			return false;
		if (((Integer) event.getDeviceInfo(RaidEvent.MyControllerId)).intValue() > ((Integer) event1
				.getDeviceInfo(RaidEvent.MyControllerId)).intValue())
			return true;
		else
			return false;
	}
	/**
	 * Each event becomes one six-column row: icon, date, time, controller id, text and severity.
	 */
	void showVect(Vector vector) {
		ef.data = null;
		ef.data = new Object[vector.size()][6];
		int i = 0;
		for (Enumeration enumeration = vector.elements(); enumeration
				.hasMoreElements();) {
			RaidEvent event = (RaidEvent) enumeration.nextElement();
			DateTime datetime = event.getDateTime();
			String dstr = "";
			String mstr = "";
			String hstr = "";
			String miStr = "";
			String sstr = "";
			int month = datetime.getMonth();
			int day = datetime.getDay();
			int year = datetime.getYear();
			int hour = datetime.getHour();
			int minute = datetime.getMinute();
			int second = datetime.getSecond();
			int severity = event.getSeverity();
			// Month, day, hour, minute and second are padded to two digits, e.g. 7 becomes "07"
			// and 12 stays "12"; the year is not padded.
			if (month < 10)
				mstr = "0".concat("" + month);
			else
				mstr = "".concat("" + month);
			if (day < 10)
				dstr = "0".concat("" + day);
			else
				dstr = "".concat("" + day);
			if (hour < 10)
				hstr = "0".concat("" + hour);
			else
				hstr = "".concat("" + hour);
			if (minute < 10)
                miStr = "0".concat("" + minute);
			else
				miStr = "".concat("" + minute);
			if (second < 10)
				sstr = "0".concat("" + second);
			else
				sstr = "".concat("" + second);
			String dateString = ""
					+ year + "/" + mstr + "/" + dstr + "    ";
			String timeString = "" + hstr + ":"
					+ miStr + ":" + sstr + "    ";
			int deviceInfo = ((Integer) event.getDeviceInfo(RaidEvent.MyControllerId)).intValue();

			// Severities 1, 2 and 3 get an icon loaded beside grm.GrmApplet; any other severity
			// leaves column 0 null.
			switch (severity) {
			case 1:
				Class cls0 = null;
				try {
					cls0 = Class.forName("grm.GrmApplet");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				ef.data[i][0] = new ImageIcon(cls0.getResource("evtInfoNewNb.gif"));
				break;

			case 2:
				Class cls1 = null;
				try {
					cls1 = Class.forName("grm.GrmApplet");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				ef.data[i][0] = new ImageIcon(cls1.getResource("evtWarnNew1Nb.gif"));
				break;

			case 3:
				Class cls2 = null;
				try {
					cls2 = Class.forName("grm.GrmApplet");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				ef.data[i][0] = new ImageIcon(cls2.getResource("evtStopNewNb.gif"));
				break;

          
         default:
             break;
                  
            }
			ef.data[i][1] = dateString;
			ef.data[i][2] = timeString;
			ef.data[i][3] = Integer.toString(deviceInfo);
			ef.data[i][4] = event.toString();
			ef.data[i][5] = new Integer(severity);	// read by EWLogTxt, not shown
			i++;
		}

		ef.displayTable();
	}

	/**
	 * Overwrites the file "ipport" in the working directory with "ip:port;", using getPort1. Write
	 * errors are only printed, so the connection still proceeds.
	 */
	void saveIpPort() {
		FileWriter fileWriter = null;
		try{
			fileWriter = new FileWriter("ipport");
			fileWriter.write(sc.getIp() + ":" + sc.getPort1()+";");
			fileWriter.flush();
			fileWriter.close();
		}catch(IOException e){
			System.err.println(e);
		}catch(Exception e){e.printStackTrace();}
		finally{
			try{ if(fileWriter != null) fileWriter.close(); }catch(IOException e){}
		}
	}

	/**
	 * Returns -1 when no slot holds the address. buildControllers indexes ec with this result,
	 * relying on the IP having got a slot earlier in the same call.
	 */
	public int getHostIndex(String ipStr) {
		for (int i = 0; i < EWHost.MAX_CONNECT_NO; i++) {
			if(this.ip[i] != null && this.ip[i].equals(ipStr)){
				return i;
			}
		}
		return -1;
	}
}
