package com.cydalin.port;

/**
 * A printer connection. The ports were written against two namings of the same operations:
 * WifiPrinterPort and UsbPrinterPort use open/close/setOption/..., BlePort connect/disconnect/
 * onMessage/... . Each name of a pair defaults to its partner, so a port implements one name of
 * every pair (implementing neither recurses) and callers may use either.
 */
public interface Port {
	int write(byte[] data);

	int read(byte[] buffer, int maxBytes, int timeoutMillis);

	default int open() { return connect(); }

	default int connect() { return open(); }

	default void close() { disconnect(); }

	default void disconnect() { close(); }

	default void setOption(int optID, String value) { onMessage(optID, value); }

	default void onMessage(int msgId, String msg) { setOption(msgId, msg); }

	/** True when the device must be driven as BLE (ZQBarcodeSDK then builds a BlePort). */
	default boolean needsStatusCheck() { return isLeDevice(); }

	default boolean isLeDevice() { return needsStatusCheck(); }

	default String[] listDevices(boolean fullInfo) { return listPairedDevices(fullInfo); }

	default String[] listPairedDevices(boolean useName) { return listDevices(useName); }

	/** Drops received data not yet read. */
	default int flush() { return clearBuffer(); }

	default int clearBuffer() { return flush(); }

	/** 0 when usable, -1 otherwise. */
	default int isAvailable() { return getStatus(); }

	default int getStatus() { return isAvailable(); }
}
