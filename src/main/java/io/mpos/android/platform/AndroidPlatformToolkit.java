/*
 * Builds the Android implementations of the platform services once, from a single Context, and
 * hands them out through getters. These services are the assets loader, device information, event
 * dispatcher, localization toolbox and logger, and all of them share that context. createAccessory
 * reads the toolbox locale on each call, so a setLocale on the toolbox affects accessories created
 * afterwards. isDebugBuild is fixed to false.
 */
package io.mpos.android.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessory.factory.AccessoryFactory;
import io.mpos.internal.localization.InternalLocalizationToolbox;
import io.mpos.platform.AssetsLoader;
import io.mpos.platform.DeviceInformation;
import io.mpos.platform.EventDispatcher;
import io.mpos.platform.MposLogger;
import io.mpos.platform.PlatformToolkit;
import io.mpos.shared.android.impl.AndroidAssetsLoader;

import java.util.Locale;

public class AndroidPlatformToolkit implements PlatformToolkit {

    private AssetsLoader assetsLoader;
    private DeviceInformation deviceInformation;
    private EventDispatcher eventDispatcher;
    private InternalLocalizationToolbox localizationToolbox;
    private MposLogger logger;
    private Context context;

    public AndroidPlatformToolkit(Context context) {
        this.context = context;
        this.assetsLoader = new AndroidAssetsLoader(this.context);
        this.deviceInformation = new AndroidDeviceInformation(this.context);
        // Binding the Handler to the main looper makes fired events run on the UI thread,
        // whichever thread calls fire.
        this.eventDispatcher = new HandlerEventDispatcher(new Handler(Looper.getMainLooper()));
        this.localizationToolbox = new AndroidLocalizationToolbox(this.context);
        this.logger = new AndroidMposLogger();
    }

    @Override
    public Accessory createAccessory(AccessoryParameters accessoryParameters) {
        // The locale is read at call time rather than stored at construction.
        Locale locale = this.localizationToolbox.getLocale();

        AccessoryFactory factory = new AccessoryFactory(locale, accessoryParameters);
        // Each call builds a new factory and communication module from the context, then passes
        // the module to createAccessory.
        return factory.createAccessory(factory.createCommunicationModule(this.context));
    }

    @Override
    public AssetsLoader getAssetsLoader() {
        return this.assetsLoader;
    }

    @Override
    public DeviceInformation getDeviceInformation() {
        return this.deviceInformation;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return this.eventDispatcher;
    }

    @Override
    public InternalLocalizationToolbox getLocalizationToolbox() {
        return this.localizationToolbox;
    }

    @Override
    public MposLogger getLogger() {
        return this.logger;
    }

    @Override
    public boolean isDebugBuild() {
        // Always false on this platform.
        return false;
    }
}
