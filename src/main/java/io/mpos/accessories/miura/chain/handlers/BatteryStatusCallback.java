/*
 * Receives battery results: an error tagged with its handler, the reply to a status request, or a
 * later unrequested status change; only the error carries the handler.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.shared.errors.DefaultMposError;

public interface BatteryStatusCallback {
    void onError(ChainHandler chainHandler, DefaultMposError error);

    void onBatteryStatus(int batteryLevel, AccessoryBatteryState batteryState);

    void onBatteryStatusChanged(int batteryLevel, AccessoryBatteryState batteryState);
}
