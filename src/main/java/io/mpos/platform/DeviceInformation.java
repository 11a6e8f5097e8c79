/*
 * Describes the host device (identity, name, maker, version, locale and operating system) plus SDK
 * details and whether and where files are cached.
 */
package io.mpos.platform;

import io.mpos.android.platform.OperatingSystem;

import java.io.File;
import java.util.Locale;

public interface DeviceInformation {
    String getDeviceIdentifier();
    String getDeviceName();
    String getManufacturer();
    String getVersion();
    Locale getLocale();
    OperatingSystem getOperatingSystem();
    SdkInformation getSdkInformation();
    boolean isFileCacheRequired();
    File getCacheDirectory();
}
