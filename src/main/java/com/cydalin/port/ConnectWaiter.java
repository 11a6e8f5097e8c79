package com.cydalin.port;

import java.util.concurrent.Callable;

/** Waits until GattEventHandler reports the connection (state 1); 0 if interrupted first. */
class ConnectWaiter implements Callable<Integer> {
	private final BlePort port;

	ConnectWaiter(BlePort port) {
		this.port = port;
	}

	@Override
	public Integer call() {
		try {
			while (port.connectionState != 1) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			return 0;
		}
		return 1;
	}
}
