/*
 * Answers accessory update checks, provisioning and updates without a server. Each call returns at
 * once and does its work in a bolts background task, which waits a configured delay and then calls
 * the listener. The mock configuration singleton, read after the delay, decides whether a failure
 * is reported. Provisioning passes the currently connected accessories to the resource handler's
 * whitelist, and the update check later compares each accessory against its whitelist entry.
 */
package io.mpos.mock.gateway;

import bolts.Task;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.AccessoryUpdateRequirementComponent;
import io.mpos.accessories.AccessoryUpdateRequirementStatus;
import io.mpos.core.processors.AccessoryProcessor;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.mock.factories.WhitelistBehaviorMapper;
import io.mpos.provider.Provider;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.ResourceHandler;

import java.util.EnumSet;
import java.util.concurrent.Callable;

/**
 * Mock gateway for accessories. The update check compares the accessory with the whitelist the
 * mock gateway sent; provisioning and updating follow the mock configuration's behaviours.
 */
public class MockAccessoryProcessor implements AccessoryProcessor {
    /**
     * Must be a DefaultProvider, because the tasks cast it to reach the resource handler.
     */
    private final Provider provider;

    public MockAccessoryProcessor(Provider provider) {
        this.provider = provider;
    }

    /**
     * Waits the configured short delay. An interrupt ends the wait early and restores the
     * interrupt flag, and the task carries on.
     */
    private static void delay() {
        try {
            Thread.sleep(DefaultMockConfiguration.getInstance().getDelayShort());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void checkUpdateRequirement(final Accessory accessory, final GenericOperationSuccessFailureListener<Accessory, AccessoryUpdateRequirement> listener) {
        // Listeners are therefore called on a background thread, not on the caller's thread.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                delay();
                MockConfiguration configuration = DefaultMockConfiguration.getInstance();
                // The configuration is read after the delay, so a behaviour changed while the task
                // waits still applies.
                if (configuration.getUpdateBehavior() == MockConfiguration.AccessoryUpdateBehavior.ERROR_DURING_CHECK_REQUIREMENTS) {
                    listener.onOperationFailure(accessory, new DefaultMposError(ErrorType.SERVER_ERROR, "Mocked AccessoryUpdateBehavior.ERROR_DURING_CHECK_REQUIREMENTS"));
                    return null;
                }
                ResourceHandler resources = ((DefaultProvider) provider).getResourceHandler();
                // The accessory must be an AbstractPaymentAccessory, or the cast throws
                // ClassCastException.
                AbstractPaymentAccessory paymentAccessory = (AbstractPaymentAccessory) accessory;
                EnumSet<AccessoryUpdateRequirementComponent> components;
                try {
                    // The accessory compares itself with its whitelist entry; the returned set
                    // names the components that need an update.
                    components = paymentAccessory.getComponentsToUpdate(resources.getWhitelistAccessoryForAccessory(paymentAccessory));
                } catch (MposRuntimeException e) {
                    listener.onOperationFailure(accessory, e.getError());
                    return null;
                }
                // Any component at all makes the update required; an empty set means no update is
                // available.
                AccessoryUpdateRequirementStatus status = components.isEmpty() ? AccessoryUpdateRequirementStatus.NO_UPDATE_AVAILABLE
                        : AccessoryUpdateRequirementStatus.UPDATE_AVAILABLE_AND_REQUIRED;
                listener.onOperationSuccess(accessory, new AccessoryUpdateRequirement(status, components));
                return null;
            }
        });
    }

    @Override
    public void provisionAccessory(final Accessory accessory, final GenericOperationSuccessFailureListener<Accessory, Void> listener) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                delay();
                if (DefaultMockConfiguration.getInstance().getGatewayProvisioningBehavior() == MockConfiguration.GatewayProvisioningBehavior.ERROR) {
                    listener.onOperationFailure(accessory, new DefaultMposError(ErrorType.SERVER_ERROR, "Mocked GatewayProvisioningBehavior.ERROR"));
                    return null;
                }
                // A provisioned accessory is on the whitelist from now on.
                ((DefaultProvider) provider).getResourceHandler().updateWhitelist(
                        new WhitelistBehaviorMapper(provider).map(MockConfiguration.WhitelistBehavior.INCLUDE_CONNECTED));
                // Success carries no value.
                listener.onOperationSuccess(accessory, null);
                return null;
            }
        });
    }

    @Override
    public void updateAccessory(final Accessory accessory, final GenericOperationSuccessFailureListener<Accessory, Void> listener) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // Waits the long delay rather than the short one the other calls use.
                    Thread.sleep(DefaultMockConfiguration.getInstance().getDelayLong());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (DefaultMockConfiguration.getInstance().getUpdateBehavior() == MockConfiguration.AccessoryUpdateBehavior.ERROR_DURING_UPDATE) {
                    // Reported as an accessory error, while the other mocked failures are server
                    // errors.
                    listener.onOperationFailure(accessory, new DefaultMposError(ErrorType.ACCESSORY_ERROR, "Mocked AccessoryUpdateBehavior.ERROR_DURING_UPDATE"));
                } else {
                    listener.onOperationSuccess(accessory, null);
                }
                return null;
            }
        });
    }
}
