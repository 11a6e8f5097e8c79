/*
 * States reported for an accessory process: created, one per operation, and three outcomes.
 */
package io.mpos.transactionprovider;

public enum AccessoryProcessDetailsState {
    CREATED, CONNECTING_TO_ACCESSORY, UPDATING_ACCESSORY, DISCONNECTING_FROM_ACCESSORY, COMPLETED, FAILED, ABORTED
}
