/*
 * Immutable description of a handheld model: its name plus the serial device path and baud rate of
 * its built-in printer.
 */
package com.ixrorex.device;

/** A handheld model and where its built-in printer is attached. */
public class DeviceInfo {
    private final String name;
    private final String printerSerialport;
    private final int printerBaudrate;

    /**
     * Package-private, so instances come only from this package, such as DeviceManage's table.
     */
    DeviceInfo(String name, String printerSerialport, int printerBaudrate) {
        this.name = name;
        this.printerSerialport = printerSerialport;
        this.printerBaudrate = printerBaudrate;
    }

    String getName() {
        return name;
    }

    public String getPrinterSerialport() {
        return printerSerialport;
    }

    public int getPrinterBaudrate() {
        return printerBaudrate;
    }
}
