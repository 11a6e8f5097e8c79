/*
 * Marks listeners for updating; adds no callbacks to AccessoryProcessListener.
 */
package io.mpos.transactionprovider;

public interface AccessoryUpdateListener extends AccessoryProcessListener {
}
