/*
 * Drives a USB printer through Android's UsbManager. scanDevices walks the attached devices,
 * matches them against a built-in vendor/product table or a caller-given pair, and either picks
 * the match at the configured index or collects short names for listDevices. open() selects that
 * device, waits for permission if needed, claims interface 0 and takes endpoint 1 for writing and
 * endpoint 0 for reading; write and read then do bulk transfers on that connection. The chosen
 * device and the UsbManager are static, so all instances share them, and a selecting scan or
 * close() clears the shared device. setOption toggles the flags that shape how write sends bytes.
 */
package com.cydalin.port;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UsbPrinterPort implements Port
{
	private static String logTag = "USB" ;
	/**
	 * Shared by every instance; set by a selecting scan and cleared by close(). write and read
	 * return 0 while it is null.
	 */
	static UsbDevice usbDevice ;
	static  UsbManager usbManager ;

	/**
	 * Set by open(); write and read return -1 while this, the needed endpoint or the connection is
	 * still null.
	 */
	private UsbInterface usbInterface = null;
	private UsbEndpoint readEndpoint = null;
	private UsbEndpoint writeEndpoint = null;
	private UsbDeviceConnection connection = null;
	/**
	 * Built in setupContext; it stays null when no context was given.
	 */
	private PendingIntent permissionIntent = null;
	
	/**
	 * Zero-based position among matching devices in scan order, not among all attached devices.
	 */
	private int deviceIndex = 0 ;
	
	private Context context = null ;
	private OutputStream outputStream = null ;
	private InputStream inputStream = null ;
	
	private ArrayList deviceNames = new ArrayList() ;
	/**
	 * When true, write sends one zero byte in its own transfer before the data. A selecting scan
	 * overwrites it for the matched device.
	 */
	private boolean autoAddZero = false ;
	/**
	 * Per-transfer timeout in milliseconds for write only; read takes its own timeout argument.
	 */
	private int timeout = 5000 ;

	/**
	 * Both left at 0 means scanDevices uses its built-in ID table.
	 */
	private int productId=0;
	private int vendorId=0;
	
	/**
	 * When true, write issues one bulk transfer per byte instead of 16 KiB chunks.
	 */
	private boolean sendOneByOne = false ;
	/**
	 * When true, write also appends each payload to a fixed file on external storage before
	 * sending it.
	 */
	private boolean saveToFile = false ;

	/**
	 * Uses the 5000 ms default write timeout and the built-in ID table.
	 */
	public UsbPrinterPort( Context context,int index)
	{
		setupContext(context,index);
	}

	public UsbPrinterPort( Context context,int  index,int timeout)
	{
		this.timeout = timeout ;
		setupContext(context,index);
	}

	public UsbPrinterPort( Context context,int  index,int vendorId,int productId)
	{
		this.productId=productId;
		this.vendorId=vendorId;
		setupContext(context,index);
	}

	public UsbPrinterPort( Context context,int  index,int timeout,int vendorId,int productId)
	{
		this.timeout = timeout ;
		this.productId=productId;
		this.vendorId=vendorId;
		setupContext(context,index);
	}

	// target >= 0 selects that device and returns its index; target == -1 collects all device names and returns the count
	private int scanDevices(int target)
	{
		if ( context == null)
		{
			// Same -5 code that open() returns for a missing context.
			return -5 ;
		}

		int index = 0 ;
		// Snapshot of the flags, so changes made while matching can be undone when no device ends
		// up selected.
		boolean listAutoAddZero = autoAddZero ;
		boolean listSendOneByOne = sendOneByOne ;

		try
		{
			usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
		}
		catch(Exception e)
		{
			Log.v(logTag,e.getMessage()) ;
			return -1 ;
		}

		// A selecting scan first drops the current connection and the shared device so the lookup
		// starts fresh; a listing scan (-1) leaves them in place.
		if ( target >= 0 && UsbPrinterPort.usbDevice != null)
		{
			if ( connection != null)
			{
				connection.releaseInterface(usbInterface);
				connection.close();
			}
			UsbPrinterPort.usbDevice = null ;
		}
		deviceNames.clear() ;

		// index counts only matching devices, in this map's iteration order, so deviceIndex N
		// means the N-th match seen here.
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while(deviceIterator.hasNext())
		{
			UsbDevice device = deviceIterator.next();
			boolean bFound = false ;
				Log.v(logTag,"Device:VID="+device.getVendorId()+",PID="+device.getProductId()+","+device.getDeviceId()+","+device.getDeviceName()+","+device.getDeviceClass()+","+device.getDeviceSubclass()+","+device.getDeviceProtocol() );

			// With productId and vendorId both 0, the built-in ID table is matched; otherwise only
			// that exact pair. Each match sets autoAddZero; sendOneByOne is changed by only two
			// entries and otherwise keeps its previous value. Both are restored below unless the
			// target is selected, so a scan for the list or for availability leaves later writes
			// as they were.
			if (productId==0&&vendorId==0){
				if ( device.getVendorId() == 0x1CBE && device.getProductId() == 0x0003 && device.getDeviceClass() ==0x00FF && device.getDeviceSubclass() == 0x0 && device.getDeviceProtocol() == 0x0 )
				{
					bFound = true ;
					autoAddZero = false;
				}
				else if ( device.getVendorId() == 0x0525 && device.getProductId() == 0xA702 && device.getDeviceClass() == 0x0 && device.getDeviceSubclass() == 0x0 && device.getDeviceProtocol() == 0x0 )
				{
					bFound = true ;
					//需要添加一个0x00字节
					autoAddZero = true ;
				}
				else if ( device.getVendorId() == 0x0583 && device.getProductId() == 0x5740 && device.getDeviceClass() == 0x0 && device.getDeviceSubclass() == 0x0 && device.getDeviceProtocol() == 0x0 )
				{
					bFound = true ;
					autoAddZero = false ;
				}
				else if ( device.getVendorId() == 0x0483 && device.getProductId() == 0x5740 && device.getDeviceClass() == 0x0 && device.getDeviceSubclass() == 0x0 && device.getDeviceProtocol() == 0x0 )
				{
					bFound = true ;
					autoAddZero = false ;
				}
				else if ( device.getVendorId() == 0x0583 && device.getProductId() == 0x5740 && device.getDeviceClass() == 0x0 && device.getDeviceSubclass() == 0x0 && device.getDeviceProtocol() == 0x0 )
				{
					bFound = true ;
					//需要添加一个0x00字节
					autoAddZero = true ;
				}
				else if ( device.getVendorId() == 0x10C4 && device.getProductId() == 0x0000 && device.getDeviceClass() == 0x0 && device.getDeviceSubclass() == 0x0 && device.getDeviceProtocol() == 0x0 )
				{
					bFound = true ;
					//需要添加一个0x00字节
					autoAddZero = true ;
				}
				else if ( device.getVendorId() == 0x0471 && device.getProductId() == 0x0055 && device.getDeviceClass() == 0x0 && device.getDeviceSubclass() == 0x0 && device.getDeviceProtocol() == 0x0 )
				{
					bFound = true ;
					autoAddZero = false ;
				}
				else if ( device.getVendorId() == 0x28E9 && device.getProductId() == 0x5812 && device.getDeviceClass() == 0x0 && device.getDeviceSubclass() == 0x0 && device.getDeviceProtocol() == 0x0 )
				{
					bFound = true ;
					autoAddZero = false ;
				}
				else if ( device.getVendorId() == 0x1FC9 && device.getProductId() == 0x2055 )
				{
					bFound = true ;
					autoAddZero = false ;
				}
				else if ( device.getVendorId() == 0x2776 && device.getProductId() == 0x0265 )
				{
					bFound = true ;
					autoAddZero = false ;
				}
				else if ( device.getVendorId() == 0x8866 && device.getProductId() == 0x0100 )
				{
					bFound = true ;
					autoAddZero = false ;
					sendOneByOne = true ;
				}else if ( device.getVendorId() == 0x1FC9 && device.getProductId() == 0x0105 )
				{
					bFound = true ;
					autoAddZero = false ;
					sendOneByOne = false ;
				}
			}
			else {
				if (device.getVendorId()==vendorId&&device.getProductId()==productId){
					bFound=true;
					autoAddZero = false ;
				}
			}

			if(bFound)
			{
				// Example: target 1 with two matches A then B; A raises index to 1, then B equals
				// the target and is returned as 1. Returning here skips the restore at the end, so
				// the flags set for B stay in force for later writes.
				if ( target == index)
				{
					UsbPrinterPort.usbDevice = device ;
					if ( usbManager.hasPermission(usbDevice) == false)
					{
						usbManager.requestPermission(usbDevice, permissionIntent);
						Log.v(logTag,"requestPermission");
					}
					return index;
				}
				else if ( target == -1)
				{
					// Listing requests permission for every match, so the user may be prompted
					// once per printer.
					if ( usbManager.hasPermission(device) == false)
					{
						usbManager.requestPermission(device, permissionIntent);
					}
					// Product ID comes first, then vendor ID, in lowercase hex; product 0x5740
					// with vendor 0x483 gives "5740-483".
					deviceNames.add( String.format("%x-%x",device.getProductId(),device.getVendorId()) );
				}
				index ++ ;
			}
		}
		
		autoAddZero = listAutoAddZero ;
		sendOneByOne = listSendOneByOne ;
		// For -1 this is the match count. For a target that was not reached it is also the count;
		// when that equals the target, the shared device is null, and open() then returns -1.
		return index ;
	}

	/**
	 * A null context is only logged here; scanDevices and open() then return -5.
	 */
	private void setupContext(Context context,int deviceIndex)
	{
		if (context == null) {
			Log.e(logTag,"context is null");
		}
		this.context = context ;
		
		this.deviceIndex = deviceIndex ;
		if (context != null) {
			// Android 12 and later refuse a PendingIntent without a mutability flag. Nothing reads
			// the reply broadcast (open() polls hasPermission), so it is immutable.
			permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				       "com.google.android.DemoKit.action.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
		}
	}
	
	/**
	 * Runs PermissionWaitTask on a pool thread and waits up to 11 seconds for its Integer result;
	 * only a result of 1 counts as granted. Interruption, task failure and timeout all leave rc at
	 * 0 and give false. The task is cancelled and the pool shut down in every case.
	 */
	static boolean waitForPermission()
	{
		int rc = 0 ;
		ExecutorService executor = Executors.newFixedThreadPool(2);
		Future result = executor.submit(new PermissionWaitTask()); 
		try 
		{
			rc = ((Integer)result.get(11000, TimeUnit.MILLISECONDS)).intValue(); 
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		} 
		catch (ExecutionException e) 
		{
			e.printStackTrace();
		} 
		catch (TimeoutException e) 
		{
			e.printStackTrace();
		}
		result.cancel(true);
		executor.shutdown();
		if ( rc == 1)
		{
			return true ;
		}
		return false ;
	}
	
	/**
	 * Returns 0 when no device is selected, -1 when open() has not completed, otherwise the number
	 * of data bytes sent.
	 */
	@Override
	public int write(byte[] data)
	{
		if ( usbDevice == null)
		{
			return 0 ; 
		}
		
		if ( usbInterface == null)
		{
			Log.e(logTag,"intf is null");
			return -1 ;
		}

		if ( writeEndpoint == null)
		{
			Log.e(logTag,"endpoint is null");
			return -1 ;
		}
		
		if ( connection == null)
		{
			Log.e(logTag,"connection is null");
			return -1 ;
		}

		// The file copy is independent of the USB send; file errors are only printed, and sending
		// goes on.
		if( saveToFile ){
			File file = new File("/sdcard/save123.txt");
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				int len = data.length;
				FileWriter fw = new FileWriter("/sdcard/save123.txt",true);// 在写入信息前不会清除原有内容，除非把append设成false
				if ( autoAddZero == true)
				{
					byte[] mb = new byte[1];
					mb[0] = (byte)0;
					fw.append((char)mb[0]);
				}
				for(int i = 0; i < len; i++){
					fw.append((char)data[i]);
				}
				fw.flush();
				fw.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The result of the zero-byte transfer is not counted in the returned length.
		if ( autoAddZero == true)
		{
			byte[] mb = new byte[1];
			mb[0] = (byte)0;
			connection.bulkTransfer(writeEndpoint, mb, mb.length , timeout);
		}
		
		// Data goes out in chunks of at most 16 KiB through one reused buffer; 40000 bytes become
		// 16384, 16384 and 7232 when each transfer is taken in full.
		int maxSize = 16*1024 ;
		int index = 0 ;
		int length = 0 ;
		int rc = 0 ;
		int size = data.length ;
		
		// Returns the count sent before the first negative result; a zero result is neither
		// counted nor treated as failure.
		if ( sendOneByOne == true)
		{
			for(int i = 0;i < data.length;i++)
			{
				byte[] b = new byte[1];
				b[0] = data[i] ;
				rc = connection.bulkTransfer(writeEndpoint, b, b.length , timeout);
				if ( rc > 0)
				{
					length += rc ;
				}
				if ( rc < 0)
				{
					return length ;
				}
			}
			return length ;
		}
		
		byte[] temp = new byte[maxSize];
		while(size > 0)
		{
			if ( size > maxSize)
			{
				System.arraycopy(data, index, temp, 0, maxSize);
				rc = connection.bulkTransfer(writeEndpoint, temp, maxSize , timeout);
			}
			else
			{
				System.arraycopy(data, index, temp, 0, size);
				rc = connection.bulkTransfer(writeEndpoint, temp, size , timeout);
			}	
			
			// A zero or negative result ends the loop, and the caller sees a count shorter than
			// data.length.
			if ( rc > 0)
			{
				// advance by the bytes actually sent so a partial transfer is resent
				index += rc ;
				size -= rc ;
				length += rc ;
			}
			else
			{
				break;
			}
		}
		
		return length;
	}
	
	/**
	 * Polls the read endpoint with 50 ms transfers and 20 ms pauses until maxBytesToRead bytes
	 * arrive or timeoutMillis passes with the last transfer empty. Data that keeps arriving can
	 * extend the read past timeoutMillis.
	 */
	@Override
	public int read(byte[] readBuffer, int maxBytesToRead,int timeoutMillis)
	{
		// Shrinks the request to fit the buffer instead of failing; a 64-byte buffer with a
		// request of 100 reads at most 64.
		if ( readBuffer.length < maxBytesToRead )
		{
			Log.e(logTag,String.format("the Read buffer is Out of Bound[%d < %d]", readBuffer.length , maxBytesToRead));
			maxBytesToRead = readBuffer.length ;
		}
		if ( usbDevice == null)
		{
			return 0 ; 
		}
		
		if ( usbInterface == null)
		{
			Log.e(logTag,"Read,intf is null");
			return -1 ;
		}

		if ( readEndpoint == null)
		{
			Log.e(logTag,"Read,endpoint is null");
			return -1 ;
		}
		
		if ( connection == null)
		{
			Log.e(logTag,"connection is null");
			return -1 ;
		}

		long startMs = System.currentTimeMillis();
		long currentMs = System.currentTimeMillis();
		byte[] buffer = new byte[maxBytesToRead];
		boolean bWaitTimeout = true ;
		int readLength = 0 ;
		
		while(readLength < maxBytesToRead)
		{
			// stop once the timeout has passed and the last read returned nothing
			if ( currentMs - startMs > timeoutMillis && bWaitTimeout == true)
			{
				break ;
			}
			
			int toRead = maxBytesToRead - readLength;
			// Asking only for the remaining space keeps the copy below inside readBuffer.
			int rc = connection.bulkTransfer(readEndpoint, buffer, toRead, 50);
			if ( rc > 0)
			{
				bWaitTimeout = false ;
				for(int i = 0;i < rc;i++)
				{
					readBuffer[readLength + i] = buffer[i] ;
				}
				readLength += rc ;
			}
			else
			{
				bWaitTimeout = true ;
			}
			currentMs = System.currentTimeMillis();

			try
			{	
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		return readLength ;
	}

	@Override
	public void setOption(int optID, String value)
	{
		// 0 sets per-byte sending, 1 the leading zero byte, 2 the file copy. Boolean.valueOf gives
		// true only for "true" in any case, and other IDs are ignored. A selecting scan in open()
		// resets autoAddZero, so set option 1 after open().
		switch(optID)
		{
			case 0:
			{
				sendOneByOne = Boolean.valueOf(value);
				Log.i(logTag, String.format("SendOneByone:%s",value));
				break;
			}
	
			case 1:
			{
				autoAddZero = Boolean.valueOf(value);
				Log.i(logTag, String.format("AutoAddZeroToUSB:%s",value));
				break;
			}
			
			case 2:
			{
				saveToFile = Boolean.valueOf(value);
				Log.i(logTag, String.format("SaveToFile:%s",value));
				break;
			}
		}
	}

	@Override
	public boolean needsStatusCheck() {
		return false;
	}
	
	@Override
	public String[] listDevices(boolean fullInfo)
	{
		// Returns null, not an empty array, when nothing matches or the scan fails with a negative
		// code.
		final int count = scanDevices(-1) ;
		String[] divcies = null ;
		if ( count > 0)
		{
			divcies = new String[count] ;
			for(int i = 0 ; i < count ; i ++)
			{
				if ( fullInfo == true)
				{
					// Full form looks like "[5740-483]USB0"; the short form is "USB0".
					divcies[i] = String.format("[%s]USB%d", deviceNames.get(i),i );
				}
				else
				{
					divcies[i] = String.format("USB%d",i) ;
				}
			}
		}
		return divcies ;
	}

	/**
	 * Returns -5 with no context, -4 when permission is not granted, -1 when no device is selected
	 * or a setup step fails, and 0 once the interface is claimed.
	 */
	@Override
	public int open()
	{
		if (context == null)
		{
			return -5 ;
		}

		int rc = -1 ;
		int count = scanDevices(deviceIndex) ;
		if ( count == deviceIndex)
		{
			if ( UsbPrinterPort.usbDevice != null)
			{
				// The empty branch means permission was already held or arrived during the wait,
				// so setup continues below.
				if ( usbManager.hasPermission(usbDevice) || (waitForPermission() == true) )
				{
				}
				else
				{
					return -4 ;
				}

				// Checked again because waitForPermission reports only its task's result, not the
				// manager's state.
				if ( usbManager.hasPermission(usbDevice))
				{
					// get device address interface
					
					usbInterface =  usbDevice.getInterface(0);
					if ( usbInterface == null)
					{
						Log.e(logTag,"intf is null");
						return -1 ;
					}
					
					// Endpoints are taken by position: index 1 is used for writing and index 0 for
					// reading.
					writeEndpoint = usbInterface.getEndpoint(1);
					if ( writeEndpoint == null)
					{
						Log.e(logTag,"endpoint1 is null");
						return -1 ;
					}
					
					readEndpoint = usbInterface.getEndpoint(0);
					if ( readEndpoint == null)
					{
						Log.e(logTag,"endpoint0 is null");
						return -1 ;
					}
					
					connection = usbManager.openDevice(usbDevice);
					if ( connection == null)
					{
						Log.e(logTag,"connection is null");
						return -1 ;
					}

					// Passing true lets Android detach a kernel driver holding the interface
					// before claiming it.
					if ( connection.claimInterface(usbInterface, true) )
					{
						rc = 0 ;
					}
					else
					{
						Log.e(logTag,"claimInterface failed");
						return -1 ;
					}			
				}
				else
				{
					return -4 ;
				}
			}
		}
		
		return rc ;
	}

	@Override
	public void close()
	{
		// Clearing the shared device makes later write and read calls return 0 until open() runs
		// again.
		if ( connection != null)
		{
			connection.releaseInterface(usbInterface);
			connection.close() ;
			UsbPrinterPort.usbDevice = null ;
		}
	}

	@Override
	public int flush()
	{
		// Writes go straight out as bulk transfers, so there is nothing to flush.
		return 0 ;
	}

	@Override
	public int isAvailable()
	{
		// Returns -1 when no device is selected or no printer is found at the zero-based deviceIndex.
		if (UsbPrinterPort.usbDevice== null || scanDevices(-1) <= deviceIndex)
		{
			return -1 ;
		}

		return 0 ;
	}
}
