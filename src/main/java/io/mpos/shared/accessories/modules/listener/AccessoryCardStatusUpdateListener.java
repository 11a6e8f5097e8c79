package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.errors.MposError;

/** Attached to the card slot: success with the current card event once attached, then an update per event. */
public interface AccessoryCardStatusUpdateListener {
    void success(Accessory accessory, AccessoryCardEvent event);

    void update(Accessory accessory, AccessoryCardEvent event);

    void failure(Accessory accessory, MposError error);
}
