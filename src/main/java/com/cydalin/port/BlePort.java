/*
 * Wraps a Bluetooth LE GATT link behind the Port interface. The constructor stores the address,
 * asks the user to enable the adapter and records whether the remote device type is LE or dual.
 * connect opens a GATT client whose events arrive in GattEventHandler. Writes go out through
 * writeData in 20-byte chunks to characteristic ff01 of service ff12 and pause while busy is set.
 * Reads copy from receivedData, which the handler fills from ff02 notifications. connectionState,
 * busy and receivedData are static, so every instance shares them, and they change on the GATT
 * callback thread.
 */
package com.cydalin.port;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BlePort implements Port {
	String logTag = "BLE";
	private String deviceAddress = "";
	private Context context = null;
	private boolean leDevice = false;

	// 1 while connected, 0 while disconnected
	static int connectionState = BluetoothProfile.STATE_DISCONNECTED;

	BluetoothManager bluetoothManager = null;
	BluetoothAdapter bluetoothAdapter = null;
	BluetoothDevice device = null;
	BluetoothGatt gatt = null;
	private  static BluetoothAdapter defaultAdapter = null;
	/**
	 * Set and cleared by ff03 notifications in GattEventHandler; writeData sends nothing while it
	 * is true.
	 */
	static boolean busy = false;
	/**
	 * Holds the latest ff02 notification payload, which each new notification replaces rather than
	 * extends; readWithTimeout and clearBuffer reset it to null.
	 */
	static byte[] receivedData = null;

	// Implements callback methods for GATT events that the app cares about. For
	// example,connection change and services discovered.
	private final BluetoothGattCallback gattCallback = new GattEventHandler(
			this);


	/**
	 * Without the BLE system feature it returns at once, so the address, context and LE flag keep
	 * their defaults.
	 */
	public BlePort(Context ctx, String address) {
		if (!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(ctx, "BLE not supported.", Toast.LENGTH_SHORT).show();
			Log.e(logTag,"BLE not supported.");
            return;
        }
			
		// An empty address is only logged; construction goes on, but the device-type check below
		// is skipped.
		if (address.equals("")) {
			Log.e(logTag, "Address is null");
		}
		deviceAddress = address;
		this.context = ctx;
		defaultAdapter = BluetoothAdapter.getDefaultAdapter();

		if (defaultAdapter!=null  && !defaultAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			if(context != null){
				context.startActivity(enableBtIntent);
		
				long start = System.currentTimeMillis();
				// Polls for up to 5000 ms for the user to turn the adapter on, then continues
				// whether or not that happened.
				while (System.currentTimeMillis() - start < 5000) {
					if (defaultAdapter.isEnabled()) {
						break;
					}
				}
			}
		}
		
		// older releases have no BLE device types
		if(Integer.parseInt(Build.VERSION.SDK)>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && !deviceAddress.equals("")){
			final BluetoothDevice remoteDevice = defaultAdapter.getRemoteDevice(deviceAddress);
			if(remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE){
				leDevice = true;
			}
				
		}

		
	}
	
	/**
	 * Returns -2 if offset+len exceeds buf or if ff12/ff01 is not found. Otherwise it returns the
	 * number of bytes passed to writeCharacteristic, which is less than len if the link drops or
	 * the thread is interrupted midway. Example: len 45 goes out as 20, 20 and 5 and returns 45.
	 */
	final int writeData(final byte[] buf, int offset, int len) {
		if (buf.length < offset + len) {
			return -2;
		}
		
		BluetoothGattService alertService = null;
		
		if (gatt != null) {
			// Before service discovery has completed this lookup can return null, so an early call
			// returns -2.
			alertService = gatt.getService(UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb"));
		}
		
		if (alertService == null) {
			Log.e(logTag, "service is not found");
			return -2;
			
		}
		
        BluetoothGattCharacteristic alertCharacteristic = alertService
        		.getCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"));
        
        if (alertCharacteristic == null) {
            Log.e(logTag, "BluetoothGattCharacteristic not found.");
            return -2;
        }
        // With no-response writes, each chunk is handed off without waiting for an
        // acknowledgement.
        alertCharacteristic.setWriteType(
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        // send in chunks of at most 20 bytes, waiting while the printer reports busy
        int num = 0;
        while (len > 0 ) {
        	if(connectionState == BluetoothProfile.STATE_DISCONNECTED || Thread.currentThread().isInterrupted()){
        		break;
        	}
        	
            // While busy, nothing is sent and each pass sleeps 50 ms. The loop ends only when busy
            // clears, the connection drops or the thread is interrupted.
            if (busy) {
            	try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// Restoring the interrupt flag lets the check at the top of the loop end it on
					// the next pass.
					Thread.currentThread().interrupt();
				}
            	Log.v(logTag, "is busy");
            } else {				
            	if (len > 20) {
					byte[] b = new byte[20];
					for (int i = 0; i < 20; i++) {
						b[i] = buf[offset + i];
					}
					alertCharacteristic.setValue(b);
					// A rejected write leaves offset and len unchanged, so the same 20 bytes are
					// tried again on the next pass.
					if (!gatt.writeCharacteristic(alertCharacteristic)) {
						continue;
					}
					len -= 20;
					offset += 20;
					num += 20;
				} else {
					byte[] b = new byte[len];
					for (int i = 0; i < len; i++) {
						b[i] = buf[offset + i];
					}
					alertCharacteristic.setValue(b);
					if (!gatt.writeCharacteristic(alertCharacteristic)) {
						continue;
					}
					offset += len;
					num += len;
					len = 0;
				}
            }
        }
        return num;
	}

	/**
	 * Waits up to 1000 ms for ReadTask's count n, then copies min(n, length) bytes of receivedData
	 * into buf at offset. For example, n 30 and length 10 copies 10 and returns 10. Any exception
	 * leaves ret as it was, normally 0.
	 */
	private int readWithTimeout(final byte[] buf, int offset, int length) {
		ExecutorService exec = Executors.newFixedThreadPool(2);
		Future<Integer> results = exec.submit(new ReadTask(this));
		int ret = 0;
		try {
			ret = results.get(1000, TimeUnit.MILLISECONDS);
			if (ret > 0) {
				int i = 0;
				while (i < ret && i < length) {
					buf[i + offset] = receivedData[i];
					i++;
				}
				ret = i;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		// The task is cancelled with interruption, and receivedData is then cleared, so one
		// notification is never copied twice.
		results.cancel(true);
		exec.shutdown();
		receivedData = null;
		return ret;
	}

	@Override
	public int write(final byte[] data) {
		if (connectionState != 1) {
			return -2;
		} 
		int ret = -2;
		ExecutorService exec = Executors.newFixedThreadPool(2);
		Future<Integer> results = exec.submit(new WriteTask(this, data));
		try {
			ret = results.get(data.length, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		
		results.cancel(true);
		exec.shutdown();
		return ret;
	}

	/**
	 * maxBytes, the number of bytes wanted, is clamped to buffer.length.
	 * Each round sleeps 20 ms and then waits up to 1000 ms, so the total can overrun timeout by
	 * about a second. Returns 0 when not connected.
	 */
	@Override
	public int read(final byte[] buffer, int maxBytes, int timeout) {
		// Locking on this keeps two reads on the same port from interleaving their copies into
		// receivedData.
		synchronized (this) {
			if (buffer.length < maxBytes) {
				Log.e(logTag, String.format("the Read buffer is Out of Bound[%d < %d]", buffer.length, maxBytes));
				maxBytes = buffer.length;
			}

			int ret = 0, read_bytes = 0;
			if (connectionState == 1) {
				long beginTime = System.currentTimeMillis();
				while (true) {
					long now = System.currentTimeMillis();
					// The exit test runs before each round, so a round that starts just before the
					// deadline still finishes.
					if (read_bytes >= maxBytes || now - beginTime > timeout) {
						break;
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Remaining count. Each round fills buffer starting at read_bytes.
					ret = maxBytes - read_bytes;
					if (ret > 0) {
						ret = readWithTimeout(buffer, read_bytes, ret);
					}
					// For example, maxBytes 10 with rounds returning 6 and then 4 ends with
					// read_bytes 10 and the loop exits.
					read_bytes += ret;
				}
			}

			return read_bytes;
		}
	}

	@Override
	public void onMessage(int msgId, String szMsg) {
		
	}
	@Override
	public boolean isLeDevice() {
	
		return leDevice;
	}
	@Override
	public String[] listPairedDevices( boolean useName) {
		String strPairedDevices[] = null;
		
		if(defaultAdapter==null){
			return null;
		}
		
		if (!defaultAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			if(context != null){
				context.startActivity(enableBtIntent);
		
				long start = System.currentTimeMillis();
				while (System.currentTimeMillis() - start < 5000) {
					if (defaultAdapter.isEnabled()) {
						break;
					}
				}
				if(!defaultAdapter.isEnabled()){
					Log.e(logTag, "BluetoothAdapter is disable");
					return null;
				}
			}else{
				Log.e(logTag, "context is null");
				return null;
			}
		}
		
		Set<BluetoothDevice> pairedDevices = defaultAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			strPairedDevices = new String[pairedDevices.size()];
			int index = 0;
			for (BluetoothDevice device : pairedDevices) {

				String devname = device.getName();
				String address = device.getAddress();
				if (useName) {
					strPairedDevices[index++] = String
							.format("[%s]%s", devname,address);
				} else {
					strPairedDevices[index++] = String.format("%s", address);
				}
			}
		}
		
		return strPairedDevices;

	}
	@Override
	public int connect() {
		if (defaultAdapter == null) {
			Log.e(logTag,"BluetoothAdapter is null");
			return -1;
		}
		
		if (!defaultAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			if(context != null){
				context.startActivity(enableBtIntent);
		
				long start = System.currentTimeMillis();
				while (System.currentTimeMillis() - start < 5000) {
					if (defaultAdapter.isEnabled()) {
						break;
					}
				}
				if(!defaultAdapter.isEnabled()){
					Log.e(logTag,"BluetoothAdapter is disable");
					return -1;
				}
			}else{
				Log.e(logTag, "context is null");
				return -1;
			}
		}
		
		
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			
		}
		
		if (bluetoothManager == null) {
			Log.e(logTag,"Unable to initialize BluetoothManager.");
			return -1;
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(logTag,"Unable to obtain a BluetoothAdapter.");
			return -1;
		}

		device = bluetoothAdapter.getRemoteDevice(deviceAddress);
		if (device == null) {
			Log.w(logTag, "Device not found.  Unable to connect.");
			return -5;
		}

		// an unbonded device is paired first and then connected with autoConnect
		if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			// The fixed PIN and bond results are only logged; only the pairing-confirmation result
			// decides whether to go on.
			boolean isSetPIN = device.setPin(new byte[] { (byte) 0x30,
					(byte) 0x30, (byte) 0x31, (byte) 0x32, (byte) 0x33,
					(byte) 0x34 });
			boolean isPairing = device.createBond();
			boolean isPair = device.setPairingConfirmation(true);
			Log.v(logTag, "Auto pair:" + "SetPin:" + isSetPIN + ",CreateBond:"
					+ isPairing + ",Pair:" + isPair);
			if (!isPair) {
				return -5;
			}
			// autoConnect true lets the stack finish the link once bonding completes, instead of
			// failing at once.
			gatt = device.connectGatt(context, true, gattCallback);
		} else {
			gatt = device.connectGatt(context, false, gattCallback);
		}
	
		boolean ret = gatt.connect();
		if(ret){// wait for connection state
			ExecutorService exec = Executors.newFixedThreadPool(2);
			Future<Integer> results = exec.submit(new ConnectWaiter(this));
			try {
				// Waits up to 2000 ms; the result is ignored, and success is judged only by
				// connectionState as set by the handler.
				results.get(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			results.cancel(true);
			exec.shutdown();
			if(connectionState==1){
				return 0;
			}else{
				Log.e(logTag, "The Bluetooth Adapter is abnormal,Please restart the android device");
				return -1;
			}
		}
		
		
		Log.e(logTag, String.format("connect to %s failed", deviceAddress));
		return -1;
		
	}

	@Override
	public void disconnect() {
		if(gatt!=null){
			gatt.disconnect();
		}
		
	}

	@Override
	public int clearBuffer() {
		receivedData = null;
		return 0;
	}

	@Override
	public int getStatus() {
		if(connectionState ==BluetoothProfile.STATE_DISCONNECTED){
			return -1;
		}
		return 0;
	}



}
