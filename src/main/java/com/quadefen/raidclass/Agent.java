package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.waitJobList;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.IftMessageManager4;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.PackageInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A session with a RAID agent: one socket, one reader thread that completes the jobs waiting in
 * waitJobList, and the frames of the message manager. Requests from several threads may share it.
 */
public class Agent implements Runnable
{
	/**
	 * Connecting, the TLS handshake and the logon reply must each come within this time (ms), so
	 * an agent that does not speak the session's kind fails quickly.
	 */
	static final int CONNECT_TIMEOUT=5000;

	String ip;
	int port;
	int connectType;	// 0 plain, 1 plain with CRC32 trailers, 2 TLS
	String myIp=null;	// null: the local address of the socket
	boolean sendMyIp=false;
	int pversionMajor=0,pversionMinor=0;
	IftMessageManager4 mm;
	waitJobList wjl;
	Socket socket=null;
	OutputStream os;
	Thread reader;
	int requestId=0;

	Agent(String ip, int port, int type)
	{
		this.ip=ip;
		this.port=port;
		connectType=type;
		mm=new IftMessageManager4(type);
	}

	/**
	 * Opens the session and logs on.
	 *
	 * @return 0 when connected, the logon rc, or 4 when the agent cannot be reached.
	 */
	public int connect()
	{
		int rc=4;

		try
		{
			wjl=new waitJobList();
			socket=(connectType==2)?SSLSocketFactory.getDefault().createSocket():new Socket();
			socket.connect(new InetSocketAddress(ip,port),CONNECT_TIMEOUT);
			socket.setSoTimeout(CONNECT_TIMEOUT);	// the reader clears it after the first frame
			if(socket instanceof SSLSocket)
				((SSLSocket)socket).startHandshake();
			os=socket.getOutputStream();
			reader=new Thread(this,"agent "+ip+":"+port);
			reader.setDaemon(true);
			reader.start();

			byte[] frame=new byte[48];
			int id=nextRequestId();
			String addr="0.0.0.0";
			if(sendMyIp)
				addr=(myIp!=null)?myIp:socket.getLocalAddress().getHostAddress();
			synchronized(mm)
			{
				rc=mm.createLogonRequest(frame,48,id,connectType,addr);
			}
			if(rc==0)
			{
				byte[] r=send(id,frame);
				rc=rc(r);
				if(rc==0)
				{
					pversionMajor=r[4]&0xff;
					pversionMinor=r[5]&0xff;
					return 0;
				}
			}
		}
		catch(Exception e)
		{
			Debug.stdout("Agent.connect "+ip+":"+port+" failed: "+e);
		}
		close();
		return rc;
	}

	/**
	 * Logs off (the agent releases this session's locks) and closes the session.
	 *
	 * @return 0 when done.
	 */
	public int disconnect()
	{
		if(socket!=null)
		{
			request(0,51,null);
			try
			{
				reader.join(1000);	// the agent closes after LOGOFF; let the reader see it
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			close();
		}
		return 0;
	}

	void close()
	{
		try
		{
			if(socket!=null)
				socket.close();
		}
		catch(IOException e)
		{
		}
		socket=null;
	}

	/**
	 * The devices the agent reaches (op 52).
	 *
	 * @return a Vector of Device, empty when the request fails.
	 */
	public Vector getAllComm()
	{
		Vector v=new Vector();
		byte[] r=request(0,52,null);

		if(rc(r)==0)
		{
			try
			{
				InputCdataStream in=data(r);
				int count=in.readCLong();
				for(int i=0;i<count;i++)
				{
					int id=in.readCLong();
					int cls=in.readCChar();
					Method[] m=new Method[in.readCChar()];
					in.readCInt();
					for(int k=0;k<m.length;k++)
					{
						int type=in.readCChar();
						byte[] addr=new byte[4];
						in.read(new byte[3],0,3);
						in.read(addr,0,4);
						m[k]=new Method(type,InetAddress.getByAddress(addr).getHostAddress());
					}
					v.addElement(new Device(this,id,cls,m));
				}
			}
			catch(IOException e)
			{
				Debug.stdout("Agent.getAllComm: short reply");
			}
		}
		return v;
	}

	/**
	 * The reader thread: every frame read completes the job of its request id. A network
	 * failure or the end of the session signals SIG_SERVER_DOWN to all waiters.
	 */
	public void run()
	{
		byte[] hdr=new byte[IftMessageManager.HEADER_LENGTH];

		try
		{
			Socket s=socket;
			PackageInputStream pis=new PackageInputStream(s.getInputStream());
			while(pis.readHeader(hdr,hdr.length,IftMessageManager.SIGNATURE,CONNECT_TIMEOUT)==PackageInputStream.RC_OK)
			{
				int length=IftMessageManager.getInt(hdr,4,16);
				byte[] buf=new byte[length+4];
				if(pis.readMessage(buf,buf.length,CONNECT_TIMEOUT)!=PackageInputStream.RC_OK)
					break;
				s.setSoTimeout(0);
				byte[] payload=new byte[length];
				System.arraycopy(buf,0,payload,0,length);
				wjl.complete(IftMessageManager.getInt(hdr,4,4),0,0,payload);
			}
		}
		catch(Exception e)
		{
		}
		wjl.signal(waitJobList.SIG_SERVER_DOWN);
	}

	synchronized int nextRequestId()
	{
		return ++requestId;
	}

	/**
	 * Sends a built frame and waits for its reply.
	 *
	 * @return the reply payload (CLong rc first), or null when no reply came: the session is
	 * down, it timed out, or the thread was interrupted (its interrupt flag is then set again).
	 */
	byte[] send(int id, byte[] frame)
	{
		if(socket==null)
			return null;	// never connected, or closed
		job j=new job(id);

		wjl.jobIndex.put(new Integer(id),j);
		try
		{
			synchronized(os)
			{
				os.write(frame);
				os.flush();
			}
			wjl.append(j);
		}
		catch(IOException e)
		{
		}
		wjl.remove(j);
		if(j.getStatus()==6)
			Thread.currentThread().interrupt();
		return (j.getStatus()==0)?j.getOutput():null;
	}

	/**
	 * A request of only a header and an optional payload.
	 */
	byte[] request(int target, int opcode, byte[] payload)
	{
		int id=nextRequestId();
		byte[] frame;

		try
		{
			synchronized(mm)
			{
				mm.setTarget(target);
				frame=mm.createRequest(id,opcode,payload);
			}
		}
		catch(IOException e)
		{
			return null;
		}
		return send(id,frame);
	}

	/**
	 * A controller command (op 62).
	 */
	byte[] command(int target, cmd c)
	{
		int id=nextRequestId();
		byte[] frame;

		try
		{
			synchronized(mm)
			{
				mm.setTarget(target);
				frame=mm.createCommandRequest(id,c);
			}
		}
		catch(IOException e)
		{
			return null;
		}
		return send(id,frame);
	}

	/**
	 * The rc of a reply, 4 (connection failed) when there is none.
	 */
	static int rc(byte[] reply)
	{
		return (reply==null||reply.length<4)?4:IftMessageManager.getInt(reply,4,0);
	}

	/**
	 * The data of a reply, after its rc.
	 */
	static InputCdataStream data(byte[] reply)
	{
		return new InputCdataStream(new ByteArrayInputStream(reply,4,reply.length-4));
	}

	/**
	 * A fixed-length zero-padded text field.
	 */
	static String text(byte[] b, int offset, int length)
	{
		int end=offset;

		while(end<offset+length&&b[end]!=0)
			end++;
		return new String(b,offset,end-offset,java.nio.charset.StandardCharsets.ISO_8859_1).trim();
	}
}
