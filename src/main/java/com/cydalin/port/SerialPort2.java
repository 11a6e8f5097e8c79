package com.cydalin.port;

import android.util.Log;

import com.cydalin.common.BarcodeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A tty under /dev (ttyS1, ttyUSB0, ...). The line is set to the baud rate and raw mode with stty,
 * then the device node is used as a file.
 */
public class SerialPort2 extends StreamPort {
	private final String logTag = "SERIAL";
	private final File device;
	private final int baudrate;

	public SerialPort2(String deviceName, int baudrate) {
		this.device = new File("/dev", deviceName);
		this.baudrate = baudrate;
	}

	@Override
	public int open() {
		if (!device.canRead() || !device.canWrite()) {
			BarcodeUtils.runShell("chmod 666 " + device.getPath() + "\nexit\n");
		}
		BarcodeUtils.runShell(String.format("stty -F %s %d raw -echo\nexit\n", device.getPath(), baudrate));
		try {
			inputStream = new FileInputStream(device);
			outputStream = new FileOutputStream(device);
		} catch (IOException e) {
			Log.e(logTag, "open " + device + " failed");
			close();
			return -1;
		}
		return 0;
	}

	@Override
	public void close() {
		try {
			if (outputStream != null) {
				outputStream.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		outputStream = null;
		inputStream = null;
	}

	@Override
	public String[] listDevices(boolean fullInfo) {
		return new File("/dev").list((dir, name) -> name.matches("(ttyS|ttyUSB|s3c2410_serial|lp)[0-9]"));
	}

	@Override
	public int isAvailable() {
		return outputStream != null && device.exists() ? 0 : -1;
	}
}
