package com.cydalin.port;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * "Prints" into CydaLin.dat in the given directory: every job is appended, nothing is ever read
 * back.
 */
public class FilePort extends StreamPort {
	private final String logTag = "FILE";
	private final File file;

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

	@Override
	public String[] listDevices(boolean fullInfo) {
		return new String[] { file.getParent() };
	}

	@Override
	public int isAvailable() {
		return outputStream == null ? -1 : 0;
	}
}
