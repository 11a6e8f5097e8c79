/*
 * Event pairing a payment accessory with an accessory state. Both are fixed at construction and
 * returned unchanged by the getters.
 */
package io.mpos.shared.events.providercomponent;

import io.mpos.accessories.AccessoryState;
import io.mpos.accessories.payment.PaymentAccessory;

public class AccessoryStateChangedBusEvent {
    private final PaymentAccessory accessory;
    private final AccessoryState state;

    public AccessoryStateChangedBusEvent(PaymentAccessory accessory, AccessoryState state) {
        this.accessory = accessory;
        this.state = state;
    }

    public PaymentAccessory getAccessory() { return accessory; }
    public AccessoryState getState() { return state; }
}
