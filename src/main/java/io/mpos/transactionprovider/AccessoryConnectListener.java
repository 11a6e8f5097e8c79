/*
 * Marks listeners for connecting; adds no callbacks to AccessoryProcessListener.
 */
package io.mpos.transactionprovider;

public interface AccessoryConnectListener extends AccessoryProcessListener {
}
