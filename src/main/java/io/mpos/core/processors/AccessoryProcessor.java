package io.mpos.core.processors;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;

/**
 * The gateway's side of an accessory: whether it is known (whitelisted) and up to date, registering
 * it (provisioning) and updating it.
 */
public interface AccessoryProcessor {
    void checkUpdateRequirement(Accessory accessory, GenericOperationSuccessFailureListener<Accessory, AccessoryUpdateRequirement> listener);
    void provisionAccessory(Accessory accessory, GenericOperationSuccessFailureListener<Accessory, Void> listener);
    void updateAccessory(Accessory accessory, GenericOperationSuccessFailureListener<Accessory, Void> listener);
}
