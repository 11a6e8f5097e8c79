package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryState;
import io.mpos.errors.MposError;

/** Attached to the accessory's state: success once attached, then an update per change. */
public interface AccessoryStatusUpdateListener {
    void success(Accessory accessory);

    void update(Accessory accessory, AccessoryState state);

    void failure(Accessory accessory, MposError error);
}
