package com.cydalin.port;

import android.util.Log;

import com.cydalin.common.BarcodeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A tty under /dev (ttyS1, ttyUSB0, ...). The line is set to the baud rate and raw mode with stty,
 * then the device node is used as a file.
 */
public class SerialPort2 implements Port {
	private final String logTag = "SERIAL";
	private final File device;
	private final int baudrate;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;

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
	public int write(byte[] data) {
		if (outputStream == null) {
			return -2;
		}
		try {
			outputStream.write(data);
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return -2;
		}
		return data.length;
	}

	@Override
	public int read(byte[] buffer, int maxBytes, int timeoutMillis) {
		return pollRead(inputStream, buffer, maxBytes, timeoutMillis);
	}

	/** Polls every 20 ms like WifiPrinterPort until maxBytes arrive or the timeout passes with nothing new. */
	static int pollRead(InputStream inputStream, byte[] buffer, int maxBytes, int timeoutMillis) {
		maxBytes = Math.min(maxBytes, buffer.length);
		int readLength = 0;
		if (inputStream == null) {
			return 0;
		}
		long start = System.currentTimeMillis();
		boolean idle = true;
		while (readLength < maxBytes && !(idle && System.currentTimeMillis() - start > timeoutMillis)) {
			try {
				Thread.sleep(20);
				int size = Math.min(inputStream.available(), maxBytes - readLength);
				idle = size <= 0;
				if (!idle) {
					readLength += inputStream.read(buffer, readLength, size);
				}
			} catch (InterruptedException e) {
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
		return readLength;
	}

	@Override
	public void setOption(int optID, String value) {
	}

	@Override
	public boolean needsStatusCheck() {
		return false;
	}

	@Override
	public String[] listDevices(boolean fullInfo) {
		return new File("/dev").list((dir, name) -> name.matches("(ttyS|ttyUSB|s3c2410_serial|lp)[0-9]"));
	}

	@Override
	public int flush() {
		try {
			if (inputStream != null && inputStream.available() > 0) {
				return (int) inputStream.skip(inputStream.available());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int isAvailable() {
		return outputStream != null && device.exists() ? 0 : -1;
	}
}
