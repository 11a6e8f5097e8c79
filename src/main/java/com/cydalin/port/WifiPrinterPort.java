/*
 * Sends print data to a network printer over a TCP socket at the given host and port, and finds
 * candidate printers by UDP broadcast. The constructor only stores the target and relaxes
 * StrictMode for the calling thread; open() connects and keeps the socket's streams, which write,
 * read, flush and isAvailable use until close(). listDevices builds one address per local IPv4
 * subnet and hands the list to discoverHosts, which replaces it with the hosts that answered.
 */
package com.cydalin.port;

import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

public class WifiPrinterPort implements Port
{
	private String logTag = "WIFI" ;
	private String ipAddress = "" ;
	private int port = 9100 ;
	private Socket socket = null ;
	
	private OutputStream outputStream = null ;
	private InputStream inputStream = null ;
	
	public WifiPrinterPort(String ipAddress,int port)
	{
		// A bad address or port is only logged; the failure shows up later in open().
		if ( ipAddress.equals("") || port == 0)
		{
			Log.e(logTag,"IP is null or Port is 0");
		}
		this.ipAddress = ipAddress ;
		this.port = port ;
		
		// permitAll affects only the thread that builds the port, letting socket calls run there.
		if (android.os.Build.VERSION.SDK_INT > 9) 
		{
			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			 StrictMode.setThreadPolicy(policy);
		}
	}

    // broadcasts a query to each subnet in the list and replaces the list with the hosts that answered
    private void discoverHosts(final ArrayList localIpList,int timeout)
    {
		String loocalIp = null ;
    	int hostCount = localIpList.size() ;
    	DatagramSocket socket = null ;
    	try
    	{
    		socket = new DatagramSocket();
    		final byte[] packetData = "123456AT+LKSTT".getBytes() ;//设置本地UDP发送的内容
    		for(int i = 0 ; i < hostCount ; i ++)
    		{
    			loocalIp = (String)localIpList.get(i);
    			loocalIp = loocalIp.substring(0, loocalIp.length()-2);
    			loocalIp += "255";
                final DatagramPacket packet = new DatagramPacket(packetData, packetData.length, InetAddress.getByName(loocalIp),988);
                socket.send(packet);
    		}

            //start recv replay here
    		byte[] message = new byte[128];
    		DatagramPacket reply = new DatagramPacket(message, message.length);
        	long startMs = System.currentTimeMillis();
        	long currentMs = System.currentTimeMillis();
        	boolean recv = false ;
    		// The loop keeps going while inside the timeout or while the previous receive
    		// succeeded, so a steady stream of replies extends the wait. Each receive waits at
    		// most 100 ms.
    		while( (currentMs - startMs < timeout) || recv == true )
    		{
    		    try
    		    {
        		    socket.setSoTimeout(100);
                    // receive shrinks the packet length to the last datagram, so it is reset
                    // before each call.
                    reply.setLength(message.length);
                    socket.receive(reply);
                    String result = new String(reply.getData(), 0, reply.getLength());
                    // Only replies containing "+OK=" are kept, but any datagram counts as received
                    // and keeps the loop alive.
                    if ( result.indexOf(new String("+OK=")) >= 0)
                    {
                    	localIpList.add(reply.getAddress().getHostAddress());
                    }
                    recv = true ;
                } catch (IOException e)
    		    {
        			e.printStackTrace();
    		    	recv = false ;
    		    }
                currentMs = System.currentTimeMillis();
    		}
    		// The subnet seeds at the front are removed only when at least one host answered; with
    		// no answers, the seeds themselves are returned.
    		if ( localIpList.size() > hostCount)
    		{
    			for(int i = 0 ; i < hostCount ; i ++)
    			{
    				localIpList.remove(0) ;
    			}
    		}
    	}
    	catch (SocketException e)
    	{
			e.printStackTrace();
		}
    	catch (UnknownHostException e)
    	{
			e.printStackTrace();
		}
    	catch (IOException e)
    	{
			e.printStackTrace();
		}
    	finally
    	{
    		if (socket != null)
    		{
    			socket.close();
    		}
    	}
    }
	
	/**
	 * Returns -2 when not open or when the write throws; otherwise the full length, because
	 * OutputStream.write either writes everything or throws.
	 */
	@Override
	public int write(byte[] data)
	{
		if (outputStream == null)
		{
			return -2 ;
		}
		try
		{
			outputStream.write(data);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -2 ;
		}
		
		return data.length;
	}

	/**
	 * Polls available() every 20 ms and reads only what is already buffered, so the read never
	 * waits on a blocking socket call.
	 */
	@Override
	public int read(byte[] readBuffer, int maxBytesToRead, int timeoutMillis)
	{

		if ( readBuffer.length < maxBytesToRead )
		{
			Log.e(logTag,String.format("the Read buffer is Out of Bound[%d < %d]", readBuffer.length , maxBytesToRead));
			maxBytesToRead = readBuffer.length ;
		}
		
		int readLength = 0 ;
		if (inputStream == null)
		{
			return readLength ;
		}
		long startMs = System.currentTimeMillis();
		long currentMs = System.currentTimeMillis();
		boolean bWaitTimeout = true ;
		while (readLength < maxBytesToRead)
		{
			// stop once the timeout has passed and the last poll found nothing
			if ( currentMs - startMs > timeoutMillis && bWaitTimeout == true)
			{
				break;
			}
			
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			
			try
			{
				int size = inputStream.available();
				if (size > maxBytesToRead - readLength)
				{
					size = maxBytesToRead - readLength;
				}

				if (size > 0)
				{
					// read may return fewer bytes than size; the actual count is added.
					readLength += inputStream.read(readBuffer, readLength, size);
					bWaitTimeout = false ;
				}
				else
				{
					bWaitTimeout = true ;
				}
				currentMs = System.currentTimeMillis();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return readLength;
			}
		}
		
		return readLength ;
	}

	@Override
	public void setOption(int optID, String value) {
		
	}

	@Override
	public boolean needsStatusCheck() {
		return false;
	}
	
	
	@Override
	public String[] listDevices(boolean fullInfo)
	{
		ArrayList hostList = new ArrayList() ;
		String loocalIp = null ;
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while(interfaces.hasMoreElements()) {
			    NetworkInterface networkInterface = interfaces.nextElement();
			    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
			    while(inetAddresses.hasMoreElements()) {
			        InetAddress inetAddress = inetAddresses.nextElement();
			        if ( inetAddress instanceof Inet4Address && inetAddress.isLoopbackAddress() == false && inetAddress.isLinkLocalAddress() == false )
			        {
				        byte[] ipAddress = inetAddress.getAddress();
				        // Keeps the first three octets and ends in ".10", the form discoverHosts
				        // needs when it cuts the last two characters.
				        loocalIp = String.format("%d.%d.%d.10", (ipAddress[0]&0xFF),(ipAddress[1]&0xFF),(ipAddress[2]&0xFF) );
						hostList.add(loocalIp) ;
			        }
			    }
			}
		}
		catch (SocketException e)
		{
			e.printStackTrace();
		}
		
		discoverHosts(hostList,2000) ;
		String[] divcies = new String[hostList.size()] ;
		hostList.toArray(divcies);
		return divcies ;
	}

	@Override
	public int open()
	{
		int rc = 0 ;

		try
		{
			InetAddress serverAddr = InetAddress.getByName(ipAddress);
			// The Socket constructor connects at once and blocks until it connects or fails.
			socket = new Socket(serverAddr, port);
			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
		}
		catch ( UnknownHostException e)
		{
			e.printStackTrace();
			rc = -1 ;
			Log.e(logTag,String.format("connect to %s:%d failed", ipAddress,port) );
		}
        catch ( NetworkOnMainThreadException e )
		{
        	rc = -1 ;
			Log.e(logTag,"Error:NewworkOnMainThreadException" );
        }
		catch (IOException e)
		{
			e.printStackTrace();
			rc = -1 ;
			Log.e(logTag,"Create Stream failed" );
		}

		return rc ;
	}

	@Override
	public void close()
	{
		// An IOException from one close skips the closes that follow it.
		try
		{
			if (outputStream != null)
			{
				outputStream.close();
			}
			if (inputStream != null)
			{
				inputStream.close();
			}
			if (this.socket != null)
			{
				this.socket.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int flush()
	{
		// Discards only the bytes already received and returns how many were skipped; 0 when not
		// open or nothing is waiting.
		if (inputStream != null)
		{
			try
			{
				int size = inputStream.available();
				if (size > 0)
				{
					return (int)inputStream.skip(size);
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		return 0 ;
	}

	@Override
	public int isAvailable()
	{
		int rc = 0 ;
		if (inputStream == null || outputStream == null)
		{
			return -1 ;
		}
		else
		{
			try
			{
				// Probes whether the host is reachable within 500 ms; this tests the host, not the
				// open socket.
				InetAddress serverAddr = InetAddress.getByName(ipAddress);
				if ( serverAddr.isReachable(500) == false)
				{
					rc = -1 ;
				}
			}
			catch ( UnknownHostException e)
			{
				e.printStackTrace();
				rc = -1 ;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				rc = -1 ;
			}
		}

		return rc ;
	}
	
}
