/*
 * Marks listeners for disconnecting; adds no callbacks to AccessoryProcessListener.
 */
package io.mpos.transactionprovider;

public interface AccessoryDisconnectListener extends AccessoryProcessListener {
}
