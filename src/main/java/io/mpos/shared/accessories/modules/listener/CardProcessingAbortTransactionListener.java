/*
 * Outcome of aborting a card transaction: success, or failure with the error, both with the
 * accessory and the transaction.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.transactions.DefaultTransaction;

public interface CardProcessingAbortTransactionListener {
    void success(PaymentAccessory accessory, DefaultTransaction transaction);
    void failure(PaymentAccessory accessory, DefaultTransaction transaction, MposError error);
}
