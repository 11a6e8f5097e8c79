/*
 * Event holding a payment accessory with its battery state and level, all set once in the
 * constructor and only read afterwards. The level is a plain int passed through unchecked, so its
 * range is whatever the poster supplies.
 */
package io.mpos.shared.events.accessorycomponent;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.payment.PaymentAccessory;

public class AccessoryBatteryStateChangedBusEvent {
    private final PaymentAccessory accessory;
    private final AccessoryBatteryState batteryState;
    private final int batteryLevel;

    public AccessoryBatteryStateChangedBusEvent(PaymentAccessory accessory, AccessoryBatteryState batteryState, int batteryLevel) {
        this.accessory = accessory;
        this.batteryState = batteryState;
        this.batteryLevel = batteryLevel;
    }

    public PaymentAccessory getAccessory() { return accessory; }
    public AccessoryBatteryState getBatteryState() { return batteryState; }
    public int getBatteryLevel() { return batteryLevel; }
}
