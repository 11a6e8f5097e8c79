package com.cydalin.port;

import java.util.concurrent.Callable;

/** Waits for the next ff02 notification payload and yields its length; 0 if interrupted. */
class ReadTask implements Callable<Integer> {
	private final BlePort port;

	ReadTask(BlePort port) {
		this.port = port;
	}

	@Override
	public Integer call() {
		try {
			while (port.receivedData == null) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			return 0;
		}
		return port.receivedData.length;
	}
}
