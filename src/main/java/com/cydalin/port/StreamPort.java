package com.cydalin.port;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * What the stream-backed ports (file, serial, Bluetooth) share: writes go to outputStream,
 * reads poll inputStream, once open() has set them.
 */
abstract class StreamPort implements Port {
	protected InputStream inputStream = null;
	protected OutputStream outputStream = null;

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

	/** Polls every 20 ms like WifiPrinterPort until maxBytes arrive or the timeout passes with nothing new. */
	@Override
	public int read(byte[] buffer, int maxBytes, int timeoutMillis) {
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
}
