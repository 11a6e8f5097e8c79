/*
 * The parts of an accessory that an update can concern.
 */
package io.mpos.accessories;

public enum AccessoryUpdateRequirementComponent {
    CONFIGURATION, FIRMWARE, SECURITY, SOFTWARE
}
