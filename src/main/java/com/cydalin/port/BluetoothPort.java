package com.cydalin.port;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * Classic Bluetooth printer over an RFCOMM serial-port-profile socket.
 */
public class BluetoothPort extends StreamPort {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private final String logTag = "BT";
	private final String deviceAddress;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothSocket socket = null;

	public BluetoothPort(Context context, String address) {
		this.deviceAddress = address;
	}

	@Override
	public int open() {
		if (adapter == null || !adapter.isEnabled()) {
			Log.e(logTag, "BluetoothAdapter is null or disabled");
			return -1;
		}
		try {
			BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
			adapter.cancelDiscovery();
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
		} catch (IOException | IllegalArgumentException | SecurityException e) {
			Log.e(logTag, String.format("connect to %s failed", deviceAddress));
			close();
			return -1;
		}
		return 0;
	}

	@Override
	public void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		socket = null;
		inputStream = null;
		outputStream = null;
	}

	/** True for LE and dual-mode devices, the same test as BlePort.isLeDevice. */
	@Override
	public boolean needsStatusCheck() {
		if (adapter == null) {
			return false;
		}
		int type = adapter.getRemoteDevice(deviceAddress).getType();
		return type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL;
	}

	/** Bonded devices as "[name]address" (fullInfo) or the address alone; null when there are none. */
	@Override
	public String[] listDevices(boolean fullInfo) {
		if (adapter == null) {
			return null;
		}
		Set<BluetoothDevice> bonded = adapter.getBondedDevices();
		if (bonded == null || bonded.isEmpty()) {
			return null;
		}
		String[] devices = new String[bonded.size()];
		int i = 0;
		for (BluetoothDevice device : bonded) {
			devices[i++] = fullInfo ? String.format("[%s]%s", device.getName(), device.getAddress()) : device.getAddress();
		}
		return devices;
	}

	@Override
	public int isAvailable() {
		return socket != null && socket.isConnected() ? 0 : -1;
	}
}
