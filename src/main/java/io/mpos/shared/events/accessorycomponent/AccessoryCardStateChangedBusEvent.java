/*
 * Event pairing a payment accessory with a card event. Both references are set once at
 * construction and returned unchanged by the getters, with no null checks.
 */
package io.mpos.shared.events.accessorycomponent;

import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.accessories.payment.PaymentAccessory;

public class AccessoryCardStateChangedBusEvent {
    private final PaymentAccessory accessory;
    private final AccessoryCardEvent cardEvent;

    public AccessoryCardStateChangedBusEvent(PaymentAccessory accessory, AccessoryCardEvent cardEvent) {
        this.accessory = accessory;
        this.cardEvent = cardEvent;
    }

    public PaymentAccessory getAccessory() { return accessory; }
    public AccessoryCardEvent getCardEvent() { return cardEvent; }
}
