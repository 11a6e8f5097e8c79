/*
 * Builds a receipt from lines sorted into four sections: general receipt details, merchant
 * details, payment details and clearing details. The add methods append lines in call order and
 * return the builder for chaining. The single-item getters all go through a key search over the
 * sections, while the section getters hand out the live lists. The general section has no getter
 * and is reached only through that search.
 */
package io.mpos.internal.receipts.builder;

import io.mpos.transactions.receipts.Receipt;
import io.mpos.transactions.receipts.ReceiptLineItem;
import io.mpos.transactions.receipts.ReceiptLineItemKey;

import java.util.ArrayList;
import java.util.List;

/** Collects receipt lines in their sections; a receipt detail is looked up by its key. */
public class ReceiptBuilder implements Receipt {
    private final List<ReceiptLineItem> receiptDetails = new ArrayList<>();
    private final List<ReceiptLineItem> merchantDetails = new ArrayList<>();
    private final List<ReceiptLineItem> paymentDetails = new ArrayList<>();
    private final List<ReceiptLineItem> clearingDetails = new ArrayList<>();
    /**
     * False until it is set, so no signature line is required by default.
     */
    private boolean signatureOnReceipt;

    public ReceiptBuilder addReceiptDetail(ReceiptLine line) { receiptDetails.add(line); return this; }
    public ReceiptBuilder addMerchantDetail(ReceiptLine line) { merchantDetails.add(line); return this; }
    public ReceiptBuilder addPaymentDetail(ReceiptLine line) { paymentDetails.add(line); return this; }
    public ReceiptBuilder addClearingDetail(ReceiptLine line) { clearingDetails.add(line); return this; }
    public void setSignatureOnReceipt(boolean signatureOnReceipt) { this.signatureOnReceipt = signatureOnReceipt; }

    @Override public ReceiptLineItem getReceiptType() { return getReceiptLineItemOrNullObject(ReceiptLineItemKey.RECEIPT_TYPE); }
    @Override public ReceiptLineItem getTransactionType() { return getReceiptLineItemOrNullObject(ReceiptLineItemKey.TRANSACTION_TYPE); }
    @Override public ReceiptLineItem getAmountAndCurrency() { return getReceiptLineItemOrNullObject(ReceiptLineItemKey.AMOUNT_AND_CURRENCY); }
    @Override public ReceiptLineItem getDate() { return getReceiptLineItemOrNullObject(ReceiptLineItemKey.DATE); }
    @Override public ReceiptLineItem getTime() { return getReceiptLineItemOrNullObject(ReceiptLineItemKey.TIME); }
    @Override public ReceiptLineItem getStatusText() { return getReceiptLineItemOrNullObject(ReceiptLineItemKey.STATUS_TEXT); }
    @Override public ReceiptLineItem getSubject() { return getReceiptLineItemOrNullObject(ReceiptLineItemKey.SUBJECT); }
    /**
     * Returns the internal list itself, so changes made by the caller alter the receipt.
     */
    @Override public List<ReceiptLineItem> getMerchantDetails() { return merchantDetails; }
    @Override public List<ReceiptLineItem> getPaymentDetails() { return paymentDetails; }
    @Override public List<ReceiptLineItem> getClearingDetails() { return clearingDetails; }
    @Override public boolean isSignatureLineRequired() { return signatureOnReceipt; }

    /** Never null: a key that is not on the receipt gives a line with empty label and value. */
    @Override
    public ReceiptLineItem getReceiptLineItemOrNullObject(ReceiptLineItemKey key) {
        // Searches the sections in a fixed order and returns the first line whose key is the same
        // object. If one key is in both receiptDetails and paymentDetails, the receiptDetails line
        // wins.
        for (List<ReceiptLineItem> section : List.of(receiptDetails, merchantDetails, paymentDetails, clearingDetails)) {
            for (ReceiptLineItem item : section) {
                if (item.getKey() == key) {
                    return item;
                }
            }
        }
        // Makes a new placeholder on each call; it is not added to any section.
        return new ReceiptLine(key, "", "");
    }
}
