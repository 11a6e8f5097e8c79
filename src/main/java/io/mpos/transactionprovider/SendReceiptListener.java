/*
 * Gets the transaction identifier back with any error.
 */
package io.mpos.transactionprovider;

import io.mpos.errors.MposError;

public interface SendReceiptListener {
    void onCompleted(String transactionIdentifier, MposError error);
}
