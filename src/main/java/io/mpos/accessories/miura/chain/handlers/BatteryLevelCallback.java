/*
 * Receives either an error or a battery level with its state, each call naming the chain handler
 * that produced it.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;

public interface BatteryLevelCallback {
    void onError(ChainHandler chainHandler, MposError error);

    void onBatteryLevel(ChainHandler chainHandler, int batteryLevel, AccessoryBatteryState batteryState);
}
