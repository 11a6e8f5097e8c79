/*
 * Entry point for accessory work. Connect, disconnect and update each return an AccessoryProcess
 * and report through their own listener type, and the last two methods report the current
 * connection.
 */
package io.mpos.transactionprovider;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;

public interface AccessoryModule {
    AccessoryProcess connectToAccessory(AccessoryParameters accessoryParameters, AccessoryConnectListener listener);
    AccessoryProcess disconnectFromAccessory(Accessory accessory, AccessoryDisconnectListener listener);
    AccessoryProcess updateAccessory(Accessory accessory, AccessoryUpdateListener listener);
    Accessory getConnectedAccessory();
    boolean isConnected();
}
