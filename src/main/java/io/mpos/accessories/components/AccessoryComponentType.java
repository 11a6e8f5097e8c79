/*
 * Kinds of accessory component, used to look one up on an accessory.
 */
package io.mpos.accessories.components;

public enum AccessoryComponentType {
    CARD, INTERACTION, PRINTER, TIPPING
}
