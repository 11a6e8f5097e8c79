package com.cydalin.port;

import java.util.concurrent.Callable;

/** Sends a whole buffer through the port's chunked GATT writes and yields the bytes sent. */
class WriteTask implements Callable<Integer> {
	private final BlePort port;
	private final byte[] data;

	WriteTask(BlePort port, byte[] data) {
		this.port = port;
		this.data = data;
	}

	@Override
	public Integer call() {
		return port.writeData(data, 0, data.length);
	}
}
