/*
 * Reports whether provisioning an accessory succeeded, or with which error it failed.
 */
package io.mpos.provider.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

public interface AccessoryProvisionListener {
    void onAccessoryProvisionSuccess(Accessory accessory);
    void onAccessoryProvisionFailure(Accessory accessory, MposError error);
}
