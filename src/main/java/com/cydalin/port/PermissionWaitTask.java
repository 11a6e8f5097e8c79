package com.cydalin.port;

import java.util.concurrent.Callable;

/** Waits until the user grants USB permission for the selected device: 1 when granted, 0 if interrupted. */
class PermissionWaitTask implements Callable<Integer> {
	@Override
	public Integer call() {
		try {
			while (!UsbPrinterPort.usbManager.hasPermission(UsbPrinterPort.usbDevice)) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			return 0;
		}
		return 1;
	}
}
