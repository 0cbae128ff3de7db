/*
 * Holds one controller event: its code, source, severity, index, a timestamp and four device-info
 * slots. After construction, init fills the core fields and the time. compare orders events by
 * time and then by event index. toString returns only the text given through addErrString, which
 * subclasses extend with their own wording.
 */
package com.quadefen.raidclass.event;

public class RaidEvent {
	int AgentEventIndex = 0;
	int source;
	int severity;
	int eventIndex;
	int code;
	int type;
	DateTime dateTime;
	/**
	 * Slots are addressed by HardwareId, MyControllerId or another index 0 to 3. Any other index
	 * throws in setDeviceInfo and getDeviceInfo.
	 */
	Object[] deviceInfo = new Object[4];

	public static final int HardwareId = 0;
	public static final int MyControllerId = 1;

	public RaidEvent() {
		code = 0;
		source = 0;
		severity = 0;
		eventIndex = 0;
		type = 0;

		dateTime = new DateTime();
	}

	/**
	 * Starts empty, so toString returns "" until addErrString is called. addErrString replaces
	 * this text rather than appending to it.
	 */
	String errstr = "";

	public void init(int code, int source, int severity, int eventIndex, int year, int month, int day, int hour, int minute, int second) {
		this.code = code;
		this.source = source;
		this.severity = severity;
		this.eventIndex = eventIndex;
		dateTime.setDateTime(year, month, day, hour, minute, second);
	}

	public int getAgentEventIndex() {
		return AgentEventIndex;
	}

	public void setAgentEventIndex(int index) {
		AgentEventIndex = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The time comparison decides first. Only on a tie does the index difference apply, so events
	 * 5 and 7 with the same time give -2.
	 */
	public int compare(RaidEvent compareRaidEvent) {
		int compareResult = dateTime.compare(compareRaidEvent.dateTime);

		// same time: order by event index
		if (compareResult == 0) {
			compareResult = eventIndex - compareRaidEvent.eventIndex;
		}

		return compareResult;
	}

	public int getSource() {
		return source;
	}

	public int getSeverity() {
		return severity;
	}

	public int getEventIndex() {
		return eventIndex;
	}

	public DateTime getDateTime() {
		return dateTime;
	}

	public int getCode() {
		return code;
	}

	public void setDeviceInfo(int index, Object value) {
		deviceInfo[index] = value;
	}

	public Object getDeviceInfo(int index) {
		return deviceInfo[index];
	}

	public void addErrString(String errString) {
		this.errstr = errString;
	}

	public String toString() {
		return errstr;
	}
}
