/*
 * Handles accessory operations without reaching any server. Update checks and provisioning both
 * report failure with the shared unreachable error, and an update is handled exactly like
 * provisioning. The constructor keeps none of its arguments, so every instance behaves the same.
 */
package io.mpos.payworks.processing;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.core.processors.AccessoryProcessor;
import io.mpos.core.processors.ServiceContext;
import io.mpos.core.processors.backend.DefaultTransactionProcessor;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;

/** Live accessory processor; without a backend it reports the gateway as unreachable. */
public class DefaultAccessoryProcessor implements AccessoryProcessor {

    public DefaultAccessoryProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, Provider provider, ProviderOptions providerOptions) {
    }

    @Override
    public void checkUpdateRequirement(final Accessory accessory, final GenericOperationSuccessFailureListener<Accessory, AccessoryUpdateRequirement> listener) {
        // The failure is passed to DefaultTransactionProcessor.later instead of calling the
        // listener directly, and no requirement value is ever reported.
        DefaultTransactionProcessor.later(new Runnable() { public void run() { listener.onOperationFailure(accessory, DefaultTransactionProcessor.unreachable()); } });
    }

    @Override
    public void provisionAccessory(final Accessory accessory, final GenericOperationSuccessFailureListener<Accessory, Void> listener) {
        DefaultTransactionProcessor.later(new Runnable() { public void run() { listener.onOperationFailure(accessory, DefaultTransactionProcessor.unreachable()); } });
    }

    @Override
    public void updateAccessory(Accessory accessory, GenericOperationSuccessFailureListener<Accessory, Void> listener) {
        // An update delegates to provisioning and so fails with the same unreachable error; the
        // listener types match because both report Accessory and Void.
        provisionAccessory(accessory, listener);
    }
}
