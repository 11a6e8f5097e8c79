package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.errors.MposError;

/** Attached to the keypad: success once attached, then an update per key press. */
public interface AccessoryKeyUpdateListener {
    void success(Accessory accessory);

    void update(Accessory accessory, AccessoryKeyEvent event);

    void failure(Accessory accessory, MposError error);
}
