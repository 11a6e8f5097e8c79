/*
 * One receipt line: its key, a label and a value.
 */
package io.mpos.transactions.receipts;

public interface ReceiptLineItem {
    ReceiptLineItemKey getKey();
    String getLabel();
    String getValue();
}
