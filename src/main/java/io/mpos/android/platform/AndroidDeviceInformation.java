/*
 * Reads device facts from an Android Context once, in the constructor, and returns them unchanged
 * through the DeviceInformation getters. The stored values include the Android ID, OS release,
 * configuration locale, cache directory, manufacturer and product name. A locale or setting that
 * changes after construction is therefore not reflected.
 */
package io.mpos.android.platform;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import io.mpos.platform.DeviceInformation;
import io.mpos.platform.SdkInformation;

import java.io.File;
import java.util.Locale;

public class AndroidDeviceInformation implements DeviceInformation {

    private OperatingSystem operatingSystem;
    private File cacheDirectory;
    private SdkInformation sdkInformation;
    private Locale locale;
    private String deviceIdentifier;
    private String version;
    private String deviceName;
    private String manufacturer;

    public AndroidDeviceInformation(Context context) {
        this.operatingSystem = OperatingSystem.ANDROID;
        this.deviceIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Settings.Secure can return null for ANDROID_ID, so a fixed placeholder is used and
        // getDeviceIdentifier never returns null.
        if (this.deviceIdentifier == null) {
            this.deviceIdentifier = "NoAndroidId";
        }

        this.version = Build.VERSION.RELEASE;
        // Takes the primary locale of the configuration as it is at construction time.
        this.locale = context.getResources().getConfiguration().locale;
        this.cacheDirectory = context.getCacheDir();

        this.sdkInformation = new SdkInformationImpl();
        this.manufacturer = Build.MANUFACTURER;
        // The device name is the product name from Build, not a name the user chose.
        this.deviceName = Build.PRODUCT;
    }

    @Override
    public boolean isFileCacheRequired() {
        // This platform always reports that a file cache is needed; the directory to use comes
        // from getCacheDirectory.
        return true;
    }

    @Override
    public File getCacheDirectory() {
        return this.cacheDirectory;
    }

    @Override
    public String getDeviceIdentifier() {
        return this.deviceIdentifier;
    }

    @Override
    public String getDeviceName() {
        return this.deviceName;
    }

    @Override
    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public String getManufacturer() {
        return this.manufacturer;
    }

    @Override
    public OperatingSystem getOperatingSystem() {
        return this.operatingSystem;
    }

    @Override
    public SdkInformation getSdkInformation() {
        return this.sdkInformation;
    }

    @Override
    public String getVersion() {
        return this.version;
    }
}
