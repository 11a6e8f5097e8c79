/*
 * Connecting, disconnecting and cancelling a connection each have a success and a failure
 * callback; connect failure is the only one that comes without an accessory.
 */
package io.mpos.provider.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

public interface AccessoryConnectionStateListener {
    void onAccessoryConnectSuccess(Accessory accessory);
    void onAccessoryConnectFailure(MposError error);
    void onAccessoryDisconnectSuccess(Accessory accessory);
    void onAccessoryDisconnectFailure(Accessory accessory, MposError error);
    void onAccessoryCancelConnectSuccess(Accessory accessory);
    void onAccessoryCancelConnectFailure(Accessory accessory, MposError error);
}
