/*
 * The battery states an accessory can be in, UNKNOWN among them.
 */
package io.mpos.accessories;

public enum AccessoryBatteryState {
    UNKNOWN, UNPLUGGED, CHARGING, FULL, CRITICAL
}
