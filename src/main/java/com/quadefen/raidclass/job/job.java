package com.quadefen.raidclass.job;

/**
 * A request waiting in waitJobList for its reply. Status is 1 until setError gives the outcome
 * (0 = the reply arrived); output is the reply payload.
 */
public class job {
	int requestId;
	int status = 1;
	int errorCode = 0;
	byte[] output;

	public job(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	public int getStatus() {
		return status;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setError(int status, int errorCode) {
		this.status = status;
		this.errorCode = errorCode;
	}

	public void setOutput(byte[] out) {
		output = out;
	}

	public byte[] getOutput() {
		return output;
	}
}
