/*
 * Produces readable text for a logical-drive event. The constructor stores the drive id, and
 * toString appends a message chosen by the event code to the base RaidEvent text, which is
 * whatever addErrString last set. The hardware id is read from deviceInfo slot HardwareId, so that
 * slot must hold an Integer before toString runs. For some codes the id 0x173 selects the IDE
 * wording and any other id selects the SCSI wording.
 */
package com.quadefen.raidclass.event;

public class LogicalDriveEvent extends RaidEvent {
	int logicalDriveId;

	public LogicalDriveEvent(int logicalDriveId) {
		this.logicalDriveId = logicalDriveId;
	}

	public int getLogicalDriveId() {
		return logicalDriveId;
	}

	public String toString() {
		String resString = super.toString();

		// Unboxing throws if slot HardwareId was never filled through setDeviceInfo (null) or
		// holds a non-Integer. The slot is read for every code, even codes whose text does not use
		// it.
		int DeviceId = ((Integer) deviceInfo[HardwareId]).intValue();

		// Cases are grouped by the ranges named in the comments below: 0x01–0x11 for failures,
		// 0x41–0x44 for problems, and 0x81 and above for actions.
		switch (code) {

		// -----Device Fail Event-------
		case 0x01:

			// Drive Failed Event
			if (DeviceId == 0x173)
				resString += "IDE Drive Failed";
			else
				resString += "SCSI Drive Failed";
			break;

		// -----LD Fail Event-------
		case 0x02:
			resString += "Logical Drive Init. Failed";
			break;

		case 0x03:
			resString += "Rebuild Failed";
			break;

		case 0x04:
			resString += "Check Parity Failed";
			break;

		case 0x05:
			resString += "LD Expand Failed";
			break;

		case 0x06:
			if (DeviceId == 0x173)
				resString += "LD Expand IDE Drive Failed";
			else
				resString += "LD Add SCSI Drive Failed";
			break;

		case 0x07:
			resString += "Logical Drive Media Scan Failed";
			break;

		// Codes 0x11 and 0x41 produce identical text.
		case 0x11:
			if (DeviceId == 0x173)
				resString += "IDE Drive Clone Failed";
			else
				resString += "SCSI Drive Clone Failed";
			break;

		// ------LD Problem Event-----
		case 0x41:
			if (DeviceId == 0x173)
				resString += "IDE Drive Clone Failed";
			else
				resString += "SCSI Drive Clone Failed";
			break;

		case 0x42:
			resString += "LD Table Event";
			break;

		case 0x43:
			resString += "Media Scan Bad Block Recovery Evemt";
			break;
		case 0x44:
			resString += "Check/Regenerate Parity Evemt";
			break;

		// -----LD Action Event-------
		case 0x81:
			resString += "Logical Drive Init. Commenced";
			break;

		case 0x82:
			resString += "Logical Drive Init. Complete";
			break;

		case 0x83:
			resString += "Rebuild Commenced";
			break;

		case 0x84:
			resString += "Rebuild Complete";
			break;

		case 0x85:
			resString += "Check Parity Commenced";
			break;

		case 0x86:
			resString += "Check Parity Complete";
			break;

		case 0x87:
			resString += "LD Expand Commenced";
			break;

		case 0x88:
			resString += "LD Expand Complete";
			break;

		// Codes 0x89 to 0x8C share one pattern: "Expand IDE" wording for id 0x173, "Add SCSI"
		// wording otherwise.
		case 0x89:
			if (DeviceId == 0x173)
				resString += "LD Expand IDE Drive Commenced";
			else
				resString += "LD Add SCSI Drive Commenced";
			break;

		case 0x8A:
			if (DeviceId == 0x173)
				resString += "LD Expand IDE Drive Complete";
			else
				resString += "LD Add SCSI Drive Complete";
			break;

		case 0x8B:
			if (DeviceId == 0x173)
				resString += "LD Expand IDE Drive Pause";
			else
				resString += "LD Add SCSI Drive Pause";
			break;

		case 0x8C:
			if (DeviceId == 0x173)
				resString += "LD Expand IDE Drive Continue";
			else
				resString += "LD Add SCSI Drive Continued";
			break;

		case 0xA1:
			resString += "LD start cloning";
			break;

		case 0xA2:
			resString += "LD complete cloning";
			break;
		case 0xE1:
			resString += "Media Scan Bad Block Recovered";
			break;
		default:
			// The code is printed in decimal, so code 0x90 yields "Unknown Events(144)".
			resString += "Unknown Events(" + code + ")";
			break;
		}

		return resString;
	}
}
