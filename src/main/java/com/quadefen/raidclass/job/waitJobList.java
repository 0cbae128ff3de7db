/*
 * Tracks jobs waiting for a reply, keyed in jobIndex by their request ID, and lets threads wait on
 * this object's monitor until a job finishes, times out or a signal arrives. append blocks the
 * caller while the job's status is 1, and complete and signal wake it through notifyAll.
 * getWaitJobs blocks until jobIndex holds at least one job and then returns all of them.
 */
package com.quadefen.raidclass.job;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class waitJobList
{
	static final boolean debug = false;
	/**
	 * Counts one-minute waits, so the default of 3 gives append up to about three minutes.
	 */
	int cmdWaitTime = 3; // command wait time in minutes
	/**
	 * Only signal() writes this, so once a nonzero value is set it stays set until signal is
	 * called again.
	 */
	int signal = 0;
	public static int SIG_SERVER_DOWN = 1;
	public Hashtable jobIndex;
	public waitJobList()
	{
		jobIndex = new Hashtable();
	}
	public synchronized void setCmdWaitTime(int t) {cmdWaitTime = t;}
	public synchronized int getCmdWaitTime() { return cmdWaitTime; }
	public synchronized void append(job j) throws IOException
	{
		// Counts down once per 60-second wait; for example, with 3 the loop waits at most three
		// times before giving up.
		int timeoutValue = cmdWaitTime;
		try {
			// wait one minute at a time while the job is still in progress
			while (j.getStatus() == 1 &&
				    signal == 0 && timeoutValue > 0) {
				this.wait(60*1000);
				timeoutValue--;
			}

			// The job is removed on both the normal and the error paths below, but not when the
			// wait is interrupted.
			remove(j);
			if ((signal & SIG_SERVER_DOWN) != 0) {
				System.out.println("Server down");
				throw new IOException("server down");
			}
			// A job still at status 1 after the budget is spent counts as a timeout, not as a
			// completion.
			if (j.getStatus() == 1 && timeoutValue == 0) {
				System.err.println("Network breakdown\n");
				throw new IOException("time out");
			}
		} catch (InterruptedException e) {
			// An interrupt is reported through the job's error fields instead of an exception, and
			// the job stays in jobIndex.
			j.setError(6, 350);
		}
	}
	public synchronized job remove(job j)
	{
		Integer requestID = new Integer(j.getRequestId());
		job ret = (job)jobIndex.get(requestID);
		if (ret != null) {
			jobIndex.remove(requestID);
		}
		return ret;
	}

	public synchronized job[] getWaitJobs()
	{
		int size;

		// Waits until size() is above zero, so callers never get an empty array.
		while ((size = size()) == 0) {
			try {wait();} catch (InterruptedException e) {};
		}
		job ret[] = new job[size()];

		Enumeration itor = jobIndex.elements();
		for (int i = 0; i < size && itor.hasMoreElements(); i++) {
			ret[i] = (job)itor.nextElement();
		}
		return ret;
	}
	public synchronized int size()
	{
		return jobIndex.size();
	}
	public synchronized job find(int requestID)
	{
		return (job)jobIndex.get(new Integer(requestID));
	}
	public synchronized job findAndRemove(int requestID)
	{
		Integer requestIDObj = new Integer(requestID);
		job ret = (job)jobIndex.get(requestIDObj);
		jobIndex.remove(requestIDObj);
		requestIDObj = null;

		return ret;
	}
	public synchronized void signal(int s)
	{
		signal = s;
		this.notifyAll();
	}
	/**
	 * Wakes every waiter even when the ID is unknown, so append loops re-check their job's status
	 * either way.
	 */
	public synchronized void complete(int requestID, int status, int errorCode, byte[] outdata)
	{
		job j = find(requestID);
		if (j == null) {
			System.out.println("waitjobList::complete:bad requestId-".concat(String.valueOf(requestID)));
		} else {
			j.setError(status, errorCode);
			if (outdata != null) {
				j.setOutput(outdata);
			}
		}
		this.notifyAll();
	}

}
