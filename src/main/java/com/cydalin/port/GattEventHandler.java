/*
 * Receives GATT events for one BlePort and keeps its shared fields current. A connected event
 * starts service discovery. Discovery enables ff02 notifications by writing that characteristic's
 * first descriptor, and the completion of that write then enables ff03 notifications, so the two
 * descriptor writes never overlap. Later notifications update busy from ff03 and receivedData from
 * ff02. A disconnected event closes the GATT client, drops the port's references and resets
 * connectionState.
 */
package com.cydalin.port;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.UUID;

class GattEventHandler extends BluetoothGattCallback {

    final BlePort port;

    GattEventHandler(BlePort port) {
        this.port= port;
    }

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		Log.v(port.logTag,"--------onCharacteristicChanged-----");
        byte[] b = characteristic.getValue();
        String uuid = characteristic.getUuid().toString();
        String logLine = uuid + ":";
        // Builds a hex log line such as "13, " for each byte.
        for (int i = 0; i < b.length; i++) {
            logLine += String.format("%x, ", b[i]);
        }
        Log.v(port.logTag,logLine);
        if (characteristic.getUuid().toString()
                .equals("0000ff03-0000-1000-8000-00805f9b34fb")) {
            // ff03 payloads of any length other than 1 leave busy unchanged; a single byte sets
            // busy only when it is 0x13.
            if (b.length == 1) {
                if (b[0] == 0x13) {
                	port.busy = true;
                } else {
                	port.busy = false;
                }
            }
        } else if (characteristic.getUuid().toString()
                .equals("0000ff02-0000-1000-8000-00805f9b34fb")) {
        	// Copies the payload, so a second notification before a read overwrites the first.
        	port.receivedData = new byte[b.length];
        	System.arraycopy(b, 0, port.receivedData, 0, b.length);
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.v(port.logTag,"======onCharacteristicRead=====");
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// A failed write is only logged; writeData has already counted that chunk as sent.
		if (BluetoothGatt.GATT_SUCCESS != status) {
			 Log.e(port.logTag,"--------write error----- status:"+status);
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {

		if (newState == BluetoothProfile.STATE_CONNECTED) { // 连接成功
			
			// discoverServices runs inside the log message on port.gatt, and its start result is
			// what gets logged.
			Log.i(port.logTag, "Connected to GATT server."
					+ "Attempting to start service discovery:"
					+ port.gatt.discoverServices());
			// BlePort.write, read and connect all test for this literal 1.
			port.connectionState = 1;

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			
			Log.i(port.logTag, "Disconnected from GATT server.");
			// 按照次序释放资源
			if (port.gatt != null) {
				// After close the field is nulled, so writeData finds no service and returns -2
				// until connect builds a new client.
				port.gatt.close();
				port.gatt = null;
			}
			if (port.device != null) {
				port.device = null;
			}
			if (port.bluetoothAdapter != null) {
				port.bluetoothAdapter = null;
			}
			if (port.bluetoothManager != null) {
				port.bluetoothManager = null;
			}
			port.connectionState = BluetoothProfile.STATE_DISCONNECTED;
		}

	}
	
	@Override
    public void onDescriptorWrite (BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {  
        Log.v(port.logTag,"onDescriptorWrite = " + status + ", descriptor =" + descriptor.getUuid().toString());
        // once ff02 notifications are set up, enable ff03 (busy state) notifications
        if (descriptor.getCharacteristic().getUuid().toString().equals("0000ff02-0000-1000-8000-00805f9b34fb")) {
        	
        	BluetoothGattService alertService = null;
        	
    		if (port.gatt != null) {
    			alertService = port.gatt.getService(UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb"));
             
    		}
   		
    		if (alertService == null) {
    			Log.e(port.logTag, "service is not found");
    			return;
    		}

			BluetoothGattCharacteristic alertCharacteristic = alertService
					.getCharacteristic(UUID
							.fromString("0000ff03-0000-1000-8000-00805f9b34fb"));
			if (alertCharacteristic == null) {
				Log.e(port.logTag, "BluetoothGattCharacteristic not found.");
			} else {
	            final int properties = alertCharacteristic.getProperties();
	            if ((properties | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
	            	port.gatt.setCharacteristicNotification(alertCharacteristic, true);
	                // ff03 uses the descriptor with UUID 2902, while ff02 uses its first listed
	                // descriptor.
	                BluetoothGattDescriptor newSettingsDescriptor = alertCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
	                if(newSettingsDescriptor!=null){
	                	boolean valueSet=newSettingsDescriptor.setValue(
	    	                	BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
	                	// Logs both whether the value was set and whether the write started.
	                	boolean writeStarted=port.gatt.writeDescriptor(newSettingsDescriptor);
	                	Log.v(port.logTag, "write 03 descriptor:"+valueSet+","+writeStarted);
	                }else{
	                	Log.e(port.logTag, "03 no descriptor write");
	                }
	            	
	            } else {
			       Log.e(port.logTag, "03 Properties:" + properties);
		        }

				
			}
				
  		
        }  
    }  
	
	@Override
	public void onReadRemoteRssi (BluetoothGatt gatt, int rssi, int status) {
		Log.v(port.logTag, "rssi = " + rssi);
    }

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.v(port.logTag,"====onServicesDiscovered success====");
			BluetoothGattService alertService = null;
			BluetoothGattCharacteristic alertCharacteristic = null;
			if (port.gatt != null) {
				alertService = port.gatt.getService(UUID
						.fromString("0000ff12-0000-1000-8000-00805f9b34fb"));
			}

			if (alertService == null) {
				Log.e(port.logTag, "service is not found");
				return;
			}
		
			alertCharacteristic = alertService.getCharacteristic(UUID
					.fromString("0000ff02-0000-1000-8000-00805f9b34fb"));
		
			if (alertCharacteristic == null) {
				Log.e(port.logTag, "BluetoothGattCharacteristic not found.");
			} else {
		        final int properties = alertCharacteristic.getProperties();
				if ((properties | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
					port.gatt.setCharacteristicNotification(alertCharacteristic, true);
					// Takes the descriptor at index 0 of ff02's list rather than looking one up by
					// UUID.
					BluetoothGattDescriptor newSettingsDescriptor = alertCharacteristic.getDescriptors().get(0);
                    if(newSettingsDescriptor!=null){
                        Log.v(port.logTag, "write descriptor");
                        newSettingsDescriptor.setValue(
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        port.gatt.writeDescriptor(newSettingsDescriptor);
                    }else{
                        Log.e(port.logTag, "02 no descriptor write");
                    }
					
				} else {
					Log.e(port.logTag, "02 Properties:" + properties);
				}
			}
		} else {
			Log.e(port.logTag, "onServicesDiscovered received: " + status);
		}
	}

}
