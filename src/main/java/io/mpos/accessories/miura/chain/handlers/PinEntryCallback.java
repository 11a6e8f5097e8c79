package io.mpos.accessories.miura.chain.handlers;

import io.mpos.shared.accessories.events.AccessoryPinEvent;

/**
 * PIN entry progress; pinDigits is the number of digits typed, -1 when the event carries none
 */
public interface PinEntryCallback {
    void onPinEvent(AccessoryPinEvent event, byte pinDigits);
}
