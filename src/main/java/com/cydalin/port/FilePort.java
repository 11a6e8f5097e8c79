package com.cydalin.port;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * "Prints" into CydaLin.dat in the given directory: every job is appended, nothing is ever read
 * back.
 */
public class FilePort implements Port {
	private final String logTag = "FILE";
	private final File file;
	private FileOutputStream outputStream = null;

	public FilePort(String directory) {
		file = new File(directory, "CydaLin.dat");
	}

	@Override
	public int open() {
		try {
			outputStream = new FileOutputStream(file, true);
		} catch (IOException e) {
			Log.e(logTag, "open " + file + " failed");
			return -1;
		}
		return 0;
	}

	@Override
	public void close() {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			outputStream = null;
		}
	}

	/** Returns the length written, or -2 when not open or the write fails, like WifiPrinterPort. */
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
		return 0;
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
		return new String[] { file.getParent() };
	}

	@Override
	public int flush() {
		return 0;
	}

	@Override
	public int isAvailable() {
		return outputStream == null ? -1 : 0;
	}
}
