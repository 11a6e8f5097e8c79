/*
 * Keys an accessory can report being pressed, with UNKNOWN among them.
 */
package io.mpos.accessories.events;

public enum AccessoryKeyEvent {
    UNKNOWN, OK, CANCEL, BACK, NUMERIC
}
