package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.shared.accessories.events.AccessoryPinEvent;
import io.mpos.errors.MposError;

/** Attached to PIN entry: success once attached, then an update per PIN event with the digits entered. */
public interface AccessoryPinUpdateListener {
    void success(Accessory accessory);

    void update(Accessory accessory, AccessoryPinEvent event, int digits);

    void failure(Accessory accessory, MposError error);
}
