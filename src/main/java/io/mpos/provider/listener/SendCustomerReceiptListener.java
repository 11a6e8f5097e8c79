/*
 * Reports whether sending a customer receipt succeeded, keyed by transaction identifier.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;

public interface SendCustomerReceiptListener {
    void onCustomerReceiptSendSuccess(String transactionIdentifier);
    void onCustomerReceiptSendFailure(String transactionIdentifier, MposError error);
}
