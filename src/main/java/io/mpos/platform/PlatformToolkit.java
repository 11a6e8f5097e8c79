/*
 * Single access point for platform services such as logging, localization, assets and events, plus
 * creation of accessories from parameters.
 */
package io.mpos.platform;

import io.mpos.internal.localization.LocalizationToolbox2;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;

public interface PlatformToolkit {

    public DeviceInformation getDeviceInformation();

    /**
     * Returns LocalizationToolbox2, not the LocalizationToolbox interface that Provider hands out.
     */
    public LocalizationToolbox2 getLocalizationToolbox();

    public MposLogger getLogger();

    public AssetsLoader getAssetsLoader();

    public boolean isDebugBuild();

    public Accessory createAccessory(AccessoryParameters accessoryParameters);

    public EventDispatcher getEventDispatcher();

}
