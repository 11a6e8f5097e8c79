package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.errors.MposError;

/** Attached to the battery: success with the current reading once attached, then an update per change. */
public interface AccessoryBatteryStatusUpdateListener {
    void success(Accessory accessory, AccessoryBatteryState state, int level);

    void update(Accessory accessory, AccessoryBatteryState state, int level);

    void failure(Accessory accessory, MposError error);
}
