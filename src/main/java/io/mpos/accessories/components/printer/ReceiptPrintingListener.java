/*
 * Outcome of printing, with the receipt passed back on success and on failure.
 */
package io.mpos.accessories.components.printer;

import io.mpos.errors.MposError;
import io.mpos.transactions.receipts.Receipt;

public interface ReceiptPrintingListener {
    void success(Receipt receipt);
    void failure(Receipt receipt, MposError error);
}
