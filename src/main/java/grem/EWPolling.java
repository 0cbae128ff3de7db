package grem;

import java.util.Vector;

public class EWPolling implements Runnable
{
	EWCtlr ec;
	int index;
	Thread ewpThread = null;
	volatile boolean alive = true;	// written by stop() on another thread

	/**
	 * The polling thread starts only if the host is connected; otherwise this object stays idle
	 * and log[index] is not loaded.
	 */
	EWPolling(EWCtlr ctlr, int index) { 
		try {
			ec = ctlr;
			this.index = index;
			startIfConnected();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}  
	private void startIfConnected()throws Exception
	{
		if(ec.isHostConnect()) {
			// The event log must be fetched before past events are loaded and before the thread
			// starts, because pollEvents reads from it.
			ec.log[index] = ec.ctlr[index].getEventlog();
			loadOldEvents();
			start();
		}
	}

	public void start() {
		try {
			if(ewpThread == null) {
				ewpThread = new Thread(this);
				ewpThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}  

	public void run() {
		try {
			// The loop does not sleep between reads, and an exception ends the thread for good.
			while(alive) {
				pollEvents();
			}      
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void pollEvents()
	{
		// readEvent returns only what arrived since the last poll: keep every new event.
		Vector arrived = ec.log[index].readEvent();
		ec.evtLog[index].evtVect.addAll(arrived);
		if(!arrived.isEmpty()) {
			// With displayCtlrNo at -1, the controller is flagged when it is not selected, and the
			// multi-controller list is refreshed when it appears in selVect.
			if(ec.eh.ef.displayCtlrNo == -1){
				if(!ec.eh.ef.isCtlrSelected(ec.ctlrNo[index]))
					ec.hasNewEvent[index] = true;
				int selLength = ec.eh.ef.selLength;
				int[] selVect =  ec.eh.ef.selVect;
				for(int i = 0; i< selLength; i++) {
					if(selVect[i] == ec.ctlrNo[index])
					{
						ec.eh.multiCtlrEvtList(selVect, selLength);
						break;
					}
				}	    
			}
			else if(ec.ctlrNo[index] != ec.eh.ef.displayCtlrNo)
			{
				int selLength = ec.eh.ef.selLength;
				int[] selVect =  ec.eh.ef.selVect;
				for(int i = 0; i< selLength; i++) {
					if(selVect[i] == ec.ctlrNo[index])
					{
						ec.eh.multiCtlrEvtList(selVect, selLength);
						break;
					}
				}	    	   
				ec.hasNewEvent[index] = true;
			}
			else  // means only update single controller of it selected.
			{
				System.out.println("single select Controller_" + ec.ctlrNo[index] + " event update!");
				ec.evtLog[index].updateData();
			}
				
			ec.eh.ef.ctlrTree.repaint();    // refresh the controller tree
		}
	}

	/**
	 * Blocks the caller, checking every 100 ms until the thread has exited. Calling this before
	 * start() throws, because ewpThread is null.
	 */
	public void stop() { 
		alive = false;
		ewpThread.interrupt();
		while(ewpThread.isAlive()) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}    
		}    
		ewpThread = null;
	}
	private void loadOldEvents()
	{
		int[] first_i= new int[1];
		//firstevent : is firstevent of server side, 
		// fetchEvent : is the first event in this fetch
		int firstEvent, fetchEvent;
		int num;
		firstEvent = ec.ctlr[index].getFirstOldAgentEventIndex();
		
		// A non-zero return aborts loading, so no past events are fetched and updateData is not
		// called.
		if(ec.ctlr[index].getFirstEventIndex(first_i)!=0) 
			return;
			
		// fetch the past events in chunks of at most 20
		fetchEvent=first_i[0];
		// Fetches in chunks of at most 20. For example, fetchEvent 5 and firstEvent 47 gives
		// counts 20, 20 and 7. The body runs once even if firstEvent is not past fetchEvent.
		do {
			num = firstEvent-fetchEvent;
			if(num>=20)  
				num = 20;   
			ec.ctlr[index].getEvent(fetchEvent, num, ec.evtLog[index].pastEvtVect);			 
			fetchEvent+=num;
			} while(firstEvent>fetchEvent);	  
				  
		ec.evtLog[index].updateData();
	}
}
