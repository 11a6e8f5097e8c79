/*
 * How pressing an accessory update is, from none to required.
 */
package io.mpos.accessories;

public enum AccessoryUpdateRequirementStatus {
    NO_UPDATE_AVAILABLE, UPDATE_AVAILABLE_BUT_IN_GRACE_PERIOD, UPDATE_AVAILABLE_AND_REQUIRED
}
