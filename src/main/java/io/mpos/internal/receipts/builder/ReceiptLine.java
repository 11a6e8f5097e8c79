/*
 * An immutable receipt line that pairs a key with a label and a value.
 */
package io.mpos.internal.receipts.builder;

import io.mpos.transactions.receipts.ReceiptLineItem;
import io.mpos.transactions.receipts.ReceiptLineItemKey;

public class ReceiptLine implements ReceiptLineItem {
    private final ReceiptLineItemKey key;
    private final String label;
    private final String value;

    public ReceiptLine(ReceiptLineItemKey key, String label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }

    @Override public ReceiptLineItemKey getKey() { return key; }
    @Override public String getLabel() { return label; }
    @Override public String getValue() { return value; }

    @Override
    public String toString() {
        // For example, label "Total" and value "12.50" give "Total: 12.50"; a null part prints as
        // "null".
        return label + ": " + value;
    }
}
