/*
 * Starts the event watcher either as an applet, through start, or standalone, through main, and
 * keeps its settings in static fields shared by both paths. start derives the server port, IP
 * address and resource URLs from the applet's code base, then waits for the language selector to
 * report a language before it loads the message resources. Both paths end by building the main
 * frame and an EWInit, which connects to the host. destroy and myExit release the frame, help
 * window and selector unless a reload is under way.
 */
package grem;

import grm.GrmResource;
import grm.SelectLanguage;

import java.applet.Applet;
import java.awt.Dimension;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.UIManager;

public class EvtWatch extends Applet 
{
	public static String protocol=null;
	public static String host = null;
	public static String file = null;
	public static URL oemname, rw_oemname, helpUrl;	
	public static URL classPath;
	public static EWFrame frame;
	public static String ip;
	public static int port;
	public static boolean isStandalone = false;
	public static GrmResource messages;
	
	// For I18N
	public static SelectLanguage sl=null;
	public static boolean reload = false;
	public static int langNo = -1;
	public static char langType = 'w';	// default: w
	public static boolean isPrimaryInServer = true;
	
	static {
		try {
			System.out.println("RAIDMonitor: "+EWDialog.version);
		}catch(Exception e) {e.printStackTrace();}
  }
	
	// Initialize the applet
	public void init() 
	{
		try {
			jbInit();
			} catch (Exception e) { e.printStackTrace(); }
	}
	// Component initialization
	private void jbInit() throws Exception 
	{
    	setSize(new Dimension(400, 300));
  }
  // Start the applet
  public void start() 
  {  
	// A second start on the same page finds the selector already set, marks a reload and keeps the
	// existing windows, so destroy leaves them open.
	if(sl!=null) {
		reload = true;
		return;
	}
	try { 
	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());	
	}catch(Exception e) {
			e.printStackTrace();
	}
	
	isStandalone = false;
	port = getCodeBase().getPort();
	// A code base URL with no port gives -1, so a fixed default port is used instead.
	if(port == -1) 
		port = 58632;
		
    try {
    	InetAddress ia = InetAddress.getByName(getCodeBase().getHost());
    	byte[] add= ia.getAddress();
    	// Masking with 0xff turns each signed byte into 0..255; for example, byte -64 prints as
    	// 192.
    	ip = ( add[0] & 0xff) + "." + (add[1] & 0xff) + 
    		"." + (add[2] & 0xff) + "." + (add[3] &0xff);
    }catch(UnknownHostException ex) {
        ex.printStackTrace();
    }
    System.out.print("ip="+ip+"port="+port+"\n");
 
    try {
		protocol = this.getCodeBase().getProtocol();
		host = this.getCodeBase().getHost();
		file = this.getCodeBase().getFile();	
		System.out.println("Protocol="+protocol+
			", host="+host+", filePath="+file);
		
		oemname = new URL(protocol,host,file + "em_oemname");
		rw_oemname = new URL(protocol,host,file + "oemname");
		helpUrl = new URL(protocol,host,file + "em_javahelp/guihelp.hs");
			
/*For I18N*/
		sl = new SelectLanguage(oemname,protocol,host,file);
		// langNo stays -1 until the selector has an answer; it is polled every 100 ms, and -2
		// signals an error.
		while(langNo == -1) {
			langNo =  sl.getLangNo();
			Thread.sleep(100);
		}  
		System.out.println("Language Number: "+langNo);
		if(langNo==-2) {  /* some error happen*/
			myExit();  
			return;	// in an applet myExit does not end the VM, and the selector is gone
		}
		langType = sl.getLangType();
		messages = new GrmResource(langNo, protocol, host, file);			
		
    } catch(MalformedURLException e) {
		e.printStackTrace();
    }catch(InterruptedException e) {
		e.printStackTrace();
    }

   	//GRMServer based
   	try {
		// A missing parameter makes getParameter return null, so toLowerCase throws, the empty
		// catch swallows it, and isPrimaryInServer keeps its default of true.
		String temp = getParameter("PrimaryInServer").toLowerCase();
		System.out.println("PrimaryInServer = "+temp);
		if(temp.equals("no"))
			isPrimaryInServer = false;
   	} catch(Exception e) {}

	frame = new EWFrame();
	frame.ei = new EWInit(frame);
  }
  // Stop the applet
  public void stop() 
  { 
  }
  // Destroy the applet
  public void destroy() 
  {
  	 if(frame!=null && (reload==false)) {
  	 	if(frame.ewHelp2!=null) {
	  	 	frame.ewHelp2.dispose();
	  	 	frame.ewHelp2 = null;
	  	}
	  	frame.dispose();
		frame =null;	
  	 }
  	 
  	 if(sl!=null && (reload==false)) {
		sl.dispose();
		sl=null;
	 }
   }
  // Release the windows, and exit the VM when running standalone
  public static void myExit()
  {
    	// Clearing reload lets destroy release the windows; calling destroy on a fresh EvtWatch
    	// works because frame and sl are static.
    	reload = false; /*For non-reload destroy()*/
    	if(isStandalone) {
    		System.out.println("stand alone");
    		new EvtWatch().destroy();
    		System.exit(0);
    	}else {
    		System.out.println("not stand alone");
    		(new EvtWatch()).destroy();
    	}
  }
  
  // Main method
  public static void main(String[] args) 
  {
	try {
	    isStandalone = true; 
	    
		oemname = new URL("file", "localhost", "em_oemname");
		rw_oemname = new URL("file", "localhost", "oemname");
		helpUrl = new URL("file", "localhost", "em_javahelp/guihelp.hs");
		    
				
		//set as the platform native look&feel	
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
/*For I18N*/
		sl = new SelectLanguage(oemname,protocol,host,file);
		while(langNo ==-1) {
			Thread.sleep(100);
			langNo =  sl.getLangNo();
		}    
		// In standalone mode myExit ends the VM, so the frame below is not built.
		if(langNo ==-2) {
			Thread.sleep(100);
	  		myExit();
		}    

	 langType = sl.getLangType();
	 messages = new GrmResource(langNo, protocol, host, file);  
	 
	}catch(MalformedURLException e) {
		e.printStackTrace();
	}catch(InterruptedException e) {
		e.printStackTrace();
	}catch (Exception e) { e.printStackTrace(); }

	 frame = new EWFrame();
	frame.ei = new EWInit(frame);
  }
}
