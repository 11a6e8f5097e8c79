/*
 * Receives progress and completion of an accessory process, each with the process, its accessory
 * and the current details.
 */
package io.mpos.transactionprovider;

import io.mpos.accessories.Accessory;

public interface AccessoryProcessListener {
    void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details);
    void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details);
}
