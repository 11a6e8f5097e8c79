/*
 * Covers two steps, each with success and failure: checking whether an accessory needs an update,
 * which yields a requirement, and performing the update.
 */
package io.mpos.provider.listener;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.errors.MposError;

public interface AccessoryUpdateListener {
    void onAccessoryCheckUpdateSuccess(Accessory accessory, AccessoryUpdateRequirement requirement);
    void onAccessoryCheckUpdateFailure(Accessory accessory, MposError error);
    void onAccessoryUpdateSuccess(Accessory accessory);
    void onAccessoryUpdateFailure(Accessory accessory, MposError error);
}
