/*
 * Event pairing a payment accessory with a key event. Both are fixed in the constructor and handed
 * back as given, so a null passed in comes back as null.
 */
package io.mpos.shared.events.accessorycomponent;

import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.payment.PaymentAccessory;

public class AccessoryKeyPressedBusEvent {
    private final PaymentAccessory accessory;
    private final AccessoryKeyEvent keyEvent;

    public AccessoryKeyPressedBusEvent(PaymentAccessory accessory, AccessoryKeyEvent keyEvent) {
        this.accessory = accessory;
        this.keyEvent = keyEvent;
    }

    public PaymentAccessory getAccessory() { return accessory; }
    public AccessoryKeyEvent getKeyEvent() { return keyEvent; }
}
