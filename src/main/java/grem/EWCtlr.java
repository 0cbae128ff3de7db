package grem;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Eventlog;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.method.Method;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Tracks up to MAX_CONNECT_NO controller slots for one host. The parallel arrays share a slot
 * index, and ctlrNo[slot] == -1 marks a slot as not connected.
 */
public class EWCtlr {


	public static final int	MAX_CONNECT_NO = 5;

	ResourceBundle res = EvtWatch.messages;
	public static String[] color = { "yellow", "cyan", "light green", "blue", "orange", "purple", "green", "magenta" };

	EWHost eh;
	String ip;
	int[] ctlrNo = new int[MAX_CONNECT_NO];
	Eventlog[] log = new Eventlog[MAX_CONNECT_NO];
	EWPolling[] ep = new EWPolling[MAX_CONNECT_NO];
	EWEvtLog[] evtLog = new EWEvtLog[MAX_CONNECT_NO];
	boolean[] isConnect = new boolean[MAX_CONNECT_NO];
	boolean[] hasNewEvent = new boolean[MAX_CONNECT_NO];
	public boolean[] isSafteControllerExist = new boolean[MAX_CONNECT_NO];
	public boolean[] isIicBusControllerExist = new boolean[MAX_CONNECT_NO];
	public boolean[] isRaidBoardSensorExist = new boolean[MAX_CONNECT_NO];
	public SAFTELogicalUnit[] iic = new SAFTELogicalUnit[MAX_CONNECT_NO];
	SAFTELogicalUnit[] board = new SAFTELogicalUnit[MAX_CONNECT_NO];
	SAFTELogicalUnit[] lu;
	public Hashtable[] ldColorHash = new Hashtable[MAX_CONNECT_NO];

	Device[] ctlr = new Device[MAX_CONNECT_NO];
	boolean isLocal = false;
	/**
	 * Shared by connect() and findFreeCtlrSlot(). addCtlr() relies on findFreeCtlrSlot() having
	 * just written the free slot here.
	 */
	int index;
	/**
	 *Constructor
	 *
	 */
	EWCtlr(EWHost eh, String ip) {

		try {
			this.eh = eh;
			this.ip = ip;
			initArrays();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Helper method to initialize Array members
	 *
	 */
	private void initArrays() {

		try {
			for(int i=0; i < MAX_CONNECT_NO; i++) {
				ctlrNo[i] = -1;
				log[i] = null;
				evtLog[i] = null;
				ctlr [i] = null;
				isConnect[i] = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
 	 * Establish the connection to controller.
 	 * Create and start the Eventlog task.
 	 */

	public boolean connect(Method method, Device device, int index) {

		// Later calls to addCtlr() or connect() overwrite this slot index.
		this.index = index;

		int ret;
		// wait until we can get a connection
		int tries = 0;
		// Polls readOnlyLock every 100 ms until it returns 0. After about 61 failures (roughly six
		// seconds) the user is asked whether to keep waiting.
		while ((ret = device.readOnlyLock(method)) != 0 ) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (tries++ > 60) {
				String str = res.getString("Connet_to_controller")+
						+ret + " )";
				int answer = JOptionPane.showConfirmDialog(eh.ef,str,
									res.getString ("Warning"),
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE);
				// Cancel gives up and leaves the slot unconnected.
				if(answer == JOptionPane.CANCEL_OPTION)
					return false;
				tries = 0;	// User hasn't canceled, start over.
			}
		}

		// The slot counts as connected only from here on. disconnect() and the lookups key off
		// ctlrNo, so ctlr[index] must already hold the device from addCtlr().
		ctlrNo[this.index] = device.getMyId();
		eh.ef.displayCtlrNo = ctlrNo[this.index];
		evtLog[this.index] =  new EWEvtLog(eh.ef, this, this.index);
		isConnect[this.index] = true;
		ep[this.index] = new EWPolling(this, index);

		return true;
	}

	/**
 	 * Close the connection to controller.
 	 * Dispose the Eventlog task.
 	 */

	public int disconnect() {

		for(int i=0; i < MAX_CONNECT_NO; i++) {
			// Every connected slot is torn down, not just one. The method always returns 0.
			if (ctlrNo[i] != -1){

				isConnect[i] = false;
				ctlrNo[i] = -1;
				// Polling is stopped before the lock is released.
				ep[i].stop();
				ep[i]= null;
				evtLog[i] = null;
				ctlr[i].setStatistic(false);
	
				// Waits until unlockCheck reports 0 before attempting unlock.
				while (ctlr[i].unlockCheck() != 0) {
					try {	Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				int ret;
				while ((ret = ctlr[i].unlock()) != 0) {
					// On return codes 13 or 14 the device is reinitialised and the loop ends
					// instead of retrying.
					if(ret==13 || ret==14) {
						ctlr[i].reinit();
						break;
					}
					try {	Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				ctlr[i] = null;
				log[i] = null;
			}
		}
		return 0;
	}

	/**
 	 * Check host connect status.
 	 * @return boolean, true the host is connected, false otherwise.
 	 */

	public boolean isHostConnect() {
		return eh.isConnect(ip);
	}

	/**
 	 * Helper method to find free slot for Ctlr objects in array.
 	 * @return boolean, true success, false otherwise.
 	 */

	private boolean findFreeCtlrSlot() {
		// Has a side effect: the first empty ctlr slot is stored in the index field.
		for(int i=0; i < MAX_CONNECT_NO; i++)
			if(ctlr[i] == null) {
				index = i;
				return true;
			}
		return false;
	}

	/**
 	 * Adds the Ctlr object to array.
 	 * @param dvc Device, the Ctlr object.
 	 * @return int, 0 on success, 1 if there is no free slot.
 	 */

	public int addCtlr(Device dvc) {

		if(!findFreeCtlrSlot())
			return 1;

		ctlr[index] = dvc;

		return 0;
	}

	/**
 	 * get a Ctlr object from the array.
 	 * @param ctlrNumber int, the controller number.
 	 * @return Device, the Ctlr object, null otherwise.
 	 */
	Device getCtlrVect(int ctlrNumber) {

		for(int i=0;i<MAX_CONNECT_NO;i++) {
			// Because of the -1 check, a ctlrNumber of -1 never matches.
			if (ctlrNo[i] != -1 && ctlrNo[i] == ctlrNumber) {
				return ctlr[i];
			}
		}
		return null;
	}

	/**
 	 * Build the controller hashmap for the gem tree.
 	 * @param hostIndex int, the index of the host hashtable.
 	 * @param ctlrNumber int, the controller number.
 	 */
	void buildStatusTree(int hostIndex, int ctlrNumber) {

		// Only the first connected slot with this controller number is used; the break at the end
		// stops the search.
		for(int slot=0;slot < MAX_CONNECT_NO;slot++) {
			if (ctlrNo[slot] == -1 || ctlrNo[slot] != ctlrNumber) {
				continue;
			}
			int index = slot;

			/* build status tree hashtable */
			Hashtable ctlrStatus = new Hashtable();
			Hashtable physicalView = null;
			Vector faultBus = new Vector();
			// Each fault bit adds one label. Fault Bus labels are localised, except "UPS ".
			if (hasFaultBit(ctlr[index],1)) {
				faultBus.addElement(res.getString("Power Supply ")); //Power Supply
			}
			if (hasFaultBit(ctlr[index],2)) {
				faultBus.addElement(res.getString("Fan ")); //Fan
			}
			if (hasFaultBit(ctlr[index],4)) {
				faultBus.addElement(res.getString("Temperature ")); //Temperature
			}
			if (hasFaultBit(ctlr[index],8)) {
				faultBus.addElement("UPS "); //UPS
			}
			/* build the logical drive vector */
			Vector ldVect = ctlr[index].getLogicalDriveList();
			/* initialize logical driver color hash */
			ldColorHash[index] = new Hashtable();

			/* add the logical drives to ldColorHash with different colors */
			int ci = 0;
			// Drives take colours in list order: first yellow, second cyan, and so on through the
			// eight entries, then from yellow again.
			for(Enumeration ld = ldVect.elements(); ld.hasMoreElements();ci++)
            			ldColorHash[index].put(ld.nextElement(), color[ci % color.length]);

			/* build the channel/disk hash */
			physicalView = buildChannelHash(ctlr[index].getScsiChannelList());
			Vector lvVect = ctlr[index].getLogicalVolumeList();

			/* build saf-te multi-level hash */
			Hashtable safteHash = buildSafteHash(index);

			if (!safteHash.isEmpty()) {
				// These three Physical View keys are literal strings, unlike the localised View
				// keys.
				physicalView.put("SAF-TE Controllers", safteHash);
			}

			if (isIicBusControllerExist[index]) {
				physicalView.put("IIC Bus",buildIicHash(index));
			}

			if (!faultBus.isEmpty()){
				physicalView.put("Fault Bus", faultBus);
			}

			Hashtable logicalView = new Hashtable();
			/* combine all things into the second level of the gui tree */
            		ctlrStatus.put(res.getString("Logical View"), logicalView);
            		ctlrStatus.put(res.getString("Physical View"), physicalView);

			/* combine all things into the third level of the gui tree */
            		logicalView.put(res.getString("Logical Drive"), ldVect);
            		logicalView.put(res.getString("Logical Volume"), lvVect);

            		/* put the data in the host hashtable */
			eh.hostHash[hostIndex].put(ctlr[index], ctlrStatus);
			break;
		}

	}

	/* helper method to create hashtable for channels and disks */
	private Hashtable buildChannelHash(Vector channels) {

		Channel cho;
		Vector Disks;
		Hashtable channelsHash = new Hashtable();

		for (int i = 0; i < channels.size(); i++) {

			cho = (Channel) channels.elementAt(i);
			// Channels of type 64 are left out of the tree.
			if(cho.getChannelType() == 64) {
				continue;
			}

			// Mode 0 lists the channel's disks. Any other mode lists ID strings instead: physical
			// ones first, then logical.
			if (cho.getMode() == 0)	{
				Disks = cho.getScsiDiskList();
				if(Disks.isEmpty()) {
					// The placeholder is added to the Vector returned by the channel itself.
					Disks.addElement(res.getString("No Drive"));
				}
				channelsHash.put(cho, Disks);
            		}else {
				Disks = new Vector();
				Vector pDisk = cho.getAllIdString(true);
				Vector lDisk = cho.getAllIdString(false);
				if (pDisk.isEmpty() && lDisk.isEmpty()) {
					Disks.addElement("No ID");
				}else{
					if(!pDisk.isEmpty()) {
						for(Enumeration p=pDisk.elements();
										p.hasMoreElements();) {
							Disks.addElement(p.nextElement());
						}
					}
					if(!lDisk.isEmpty()) {
						for(Enumeration l=lDisk.elements();
										l.hasMoreElements();) {
							Disks.addElement(l.nextElement());
						}
					}
				}
				channelsHash.put(cho, Disks);
			}
		}
		return channelsHash;
	}

	/* helper method to build the SAF-TE Controllers hash */
	private Hashtable buildSafteHash(int index) {

		Vector devices;
		Hashtable luHash = new Hashtable();

		// A null array yields an empty hash, so no SAF-TE node is added.
		SAFTELogicalUnit[] tmpLu = ctlr[index].getSafteLogicalUnit();
		if (tmpLu != null) {
			for (int lu = 0; lu < Array.getLength(tmpLu); lu++) {
				// Type 1 gets its own entry with its devices. Type 2 is kept as the board sensor
				// and type 3 as the IIC bus controller. Other codes are ignored.
				if (tmpLu[lu].getTypeCode() == 1) {
					isSafteControllerExist[index] = true;
					devices = new Vector();
					SAFTEDevice[] dev = tmpLu[lu].getDevices();
					for (int d = 0; d < Array.getLength(dev); d++) {
						devices.addElement(dev[d]);
					}
					if (devices.isEmpty()) {
						devices.addElement(res.getString("No SAF-TE Devices"));
					}
					luHash.put(tmpLu[lu], devices);
				}else if (tmpLu[lu].getTypeCode() == 2) {
					isRaidBoardSensorExist[index] =true;
					board[index] = tmpLu[lu];
				}else if (tmpLu[lu].getTypeCode() == 3) {
					isIicBusControllerExist[index] =true;
					iic[index] = tmpLu[lu];
				}
			}
		}
		return luHash;
	}

	/* helper method to build IIC Bus hash	*/
	private Hashtable buildIicHash(int index) {
		Vector devices;
		Hashtable luHash = new Hashtable();

		devices = new Vector();
		// Requires iic[index] to be set, which buildSafteHash() does for type 3 units.
		SAFTEDevice[] dev = iic[index].getDevices();
		for (int d = 0; d < Array.getLength(dev); d++) {
			devices.addElement(dev[d]);
		}
		if (devices.isEmpty()) {
			devices.addElement(res.getString("No IIC Bus Devices"));
		}
		luHash.put(iic[index], devices);

		return luHash;
	}
	 /*
 	* Helper method to get the status bit of the given fault bitmap.
 	* @param ctlr Device, device.
 	* @param tBit Integer, status bit.
 	* @return boolean, true status bit set, false otherwise.
 	*/
	private boolean hasFaultBit (Device ctlr, int tBit)
	{
		// For a single-bit mask the quotient is 1 when the bit is set and 0 otherwise. Example:
		// status 6, tBit 4 gives (6&4)/4 = 1 → true; tBit 1 gives 0 → false.
		if(((ctlr.getFaultBusStatus()& tBit)/tBit)==0)
			return false;
		else
			return true;
	}

}
