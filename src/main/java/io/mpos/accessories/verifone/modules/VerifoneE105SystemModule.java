/*
 * Forwards system operations to executors or handlers built for each call. Covered here are
 * reading configuration and device information, initializing, restarting, applying configuration,
 * and powering off and on. Each one gets the accessory cast to VerifoneE105PaymentAccessory and
 * the caller's listener, is run with execute, and reports through that listener. powerOff and
 * powerOn are not part of the shared contract: they take this package's PowerOffListener and
 * PowerOnListener, so callers need this concrete type to reach them.
 */
package io.mpos.accessories.verifone.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.SystemGetConfigurationExecutor;
import io.mpos.accessories.verifone.chain.SystemGetInformationExecutor;
import io.mpos.accessories.verifone.chain.SystemInitializeExecutor;
import io.mpos.accessories.verifone.chain.SystemRestartExecutor;
import io.mpos.accessories.verifone.chain.AccessoryConfigurationFlow;
import io.mpos.accessories.verifone.command.ModuleResponseHandler;
import io.mpos.accessories.verifone.command.ModuleCommandResponseHandler;
import io.mpos.shared.accessories.modules.AbstractSystemModule;
import io.mpos.shared.accessories.modules.listener.SystemGetConfigurationListener;
import io.mpos.shared.accessories.modules.listener.SystemGetInformationListener;
import io.mpos.shared.accessories.modules.listener.SystemInitializeListener;
import io.mpos.shared.accessories.modules.listener.SystemRestartListener;
import io.mpos.shared.accessories.modules.listener.SystemSetConfigurationListener;
import io.mpos.shared.accessories.modules.listener.SystemSetSoftwareListener;

import java.util.List;

public class VerifoneE105SystemModule extends AbstractSystemModule {

    public VerifoneE105SystemModule(PaymentAccessory paymentAccessory) {
        super(paymentAccessory);
    }

    @Override
    public void getConfiguration(SystemGetConfigurationListener listener) {
        // The cast throws ClassCastException if the module was built with an accessory other than
        // an E105; every operation below casts the same way.
        new SystemGetConfigurationExecutor((VerifoneE105PaymentAccessory) mAccessory, listener).execute();
    }

    @Override
    public void getInformation(SystemGetInformationListener listener) {
        new SystemGetInformationExecutor((VerifoneE105PaymentAccessory) mAccessory, listener).execute();
    }

    @Override
    public void initialize(SystemInitializeListener listener) {
        new SystemInitializeExecutor((VerifoneE105PaymentAccessory) mAccessory, listener).execute();
    }

    public void powerOff(io.mpos.accessories.verifone.modules.PowerOffListener listener) {
        // Power-off runs through ModuleResponseHandler, and the listener gets success, or failure
        // with an MposError, as PowerOffListener defines.
        new ModuleResponseHandler((VerifoneE105PaymentAccessory) mAccessory, listener).execute();
    }

    public void powerOn(io.mpos.accessories.verifone.modules.PowerOnListener listener) {
        // Power-on is handled by ModuleCommandResponseHandler with the PowerOnListener.
        new ModuleCommandResponseHandler((VerifoneE105PaymentAccessory) mAccessory, listener).execute();
    }

    @Override
    public void restart(SystemRestartListener listener) {
        new SystemRestartExecutor((VerifoneE105PaymentAccessory) mAccessory, listener).execute();
    }

    @Override
    public void setConfiguration(List configurations, SystemSetConfigurationListener listener) {
        // The raw configuration list is handed unchanged to AccessoryConfigurationFlow, which
        // fixes what its elements must be.
        new AccessoryConfigurationFlow((VerifoneE105PaymentAccessory) mAccessory, listener, configurations).execute();
    }

    @Override
    public void setFirmware(List firmwareUpdates, SystemSetSoftwareListener listener) {

    }

    @Override
    public void setSoftware(List softwareUpdates, SystemSetSoftwareListener listener) {

    }
}
