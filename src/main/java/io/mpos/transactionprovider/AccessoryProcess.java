/*
 * Handle on an accessory operation: its details, and aborting it.
 */
package io.mpos.transactionprovider;

import io.mpos.accessories.Accessory;

public interface AccessoryProcess {
    AccessoryProcessDetails getDetails();
    boolean canBeAborted();
    boolean requestAbort();
}
