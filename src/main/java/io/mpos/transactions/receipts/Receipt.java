/*
 * Receipt content as labelled line items: single items for the header fields, lists for merchant,
 * payment and clearing details, a lookup by key, and whether a signature line is required.
 */
package io.mpos.transactions.receipts;

import java.util.List;

public interface Receipt {
    ReceiptLineItem getReceiptType();
    ReceiptLineItem getTransactionType();
    ReceiptLineItem getAmountAndCurrency();
    ReceiptLineItem getDate();
    ReceiptLineItem getTime();
    ReceiptLineItem getStatusText();
    ReceiptLineItem getSubject();
    List<ReceiptLineItem> getMerchantDetails();
    List<ReceiptLineItem> getPaymentDetails();
    List<ReceiptLineItem> getClearingDetails();
    ReceiptLineItem getReceiptLineItemOrNullObject(ReceiptLineItemKey key);
    boolean isSignatureLineRequired();
}
