package com.ixrorex.device;

/** Printer port of each supported handheld. */
public class DeviceManage {
    private static final DeviceInfo[] DEVICES = {
            new DeviceInfo("PC900", "/dev/ttyMT0", 115200),
    };

    /** The model's info (names match case-insensitively); an unknown model gets the first entry's port. */
    public static DeviceInfo getDevInfo(String name) {
        for (DeviceInfo info : DEVICES) {
            if (info.getName().equalsIgnoreCase(name)) {
                return info;
            }
        }
        return new DeviceInfo(name, DEVICES[0].getPrinterSerialport(), DEVICES[0].getPrinterBaudrate());
    }
}
