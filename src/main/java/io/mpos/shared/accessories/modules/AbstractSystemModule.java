/*
 * Base class for the system module. It holds the accessory through AbstractModule, and every
 * operation here has an empty body. Callers who pass a listener get no callback from a module that
 * does not override the operation.
 */
package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.listener.SystemGetConfigurationListener;
import io.mpos.shared.accessories.modules.listener.SystemGetInformationListener;
import io.mpos.shared.accessories.modules.listener.SystemInitializeListener;
import io.mpos.shared.accessories.modules.listener.SystemRestartListener;
import io.mpos.shared.accessories.modules.listener.SystemSetConfigurationListener;
import io.mpos.shared.accessories.modules.listener.SystemSetSoftwareListener;

import java.util.List;

/**
 * Date, time, information, configuration and reset of the accessory. The operations do nothing
 * and never call the listener unless the module supports them; such modules override them.
 */
public abstract class AbstractSystemModule extends AbstractModule {
    public AbstractSystemModule(PaymentAccessory accessory) {
        super(accessory);
    }

    /**
     * This takes no listener, so the caller never learns whether the time was set.
     */
    public void setDateTime(long timestamp) {
    }

    public void initialize(SystemInitializeListener listener) {
    }

    public void getInformation(SystemGetInformationListener listener) {
    }

    public void getConfiguration(SystemGetConfigurationListener listener) {
    }

    /**
     * A raw List is used, so the item type is not checked at compile time.
     */
    public void setConfiguration(List configurations, SystemSetConfigurationListener listener) {
    }

    /**
     * Firmware and software updates share one listener type, so that listener alone cannot tell
     * which kind of update it is reporting on.
     */
    public void setFirmware(List firmwareUpdates, SystemSetSoftwareListener listener) {
    }

    public void setSoftware(List softwareUpdates, SystemSetSoftwareListener listener) {
    }

    public void restart(SystemRestartListener listener) {
    }
}
