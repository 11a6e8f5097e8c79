package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.AccessoryState;

/**
 * told each time the PED reports a change of its state
 */
public interface DeviceStatusCallback {
    void onDeviceStatus(AccessoryState state);
}
