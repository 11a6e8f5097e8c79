/*
 * Whether an accessory is idle, busy, or in an unknown state.
 */
package io.mpos.accessories;

public enum AccessoryState {
    UNKNOWN, IDLE, BUSY
}
