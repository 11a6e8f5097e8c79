/*
 * Event that fixes an accessory and a connection state at construction. Subscribers read both
 * values through its getters, and the values never change afterwards.
 */
package io.mpos.shared.events;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.shared.accessories.AbstractAccessory;

public class AccessoryConnectionStateChangedEvent {
    private final AbstractAccessory accessory;
    private final AccessoryConnectionState state;

    public AccessoryConnectionStateChangedEvent(AbstractAccessory accessory, AccessoryConnectionState state) {
        this.accessory = accessory;
        this.state = state;
    }

    public AbstractAccessory getAccessory() { return accessory; }
    public AccessoryConnectionState getState() { return state; }
}
