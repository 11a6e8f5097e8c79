/*
 * Turns a Receipt into the printer text for one customer receipt. render starts a fresh
 * EscPosBuilder, and writeSections appends the sections in a fixed order: header, merchant,
 * transaction, status, payment details, clearing details and timestamp. Each section pads values
 * for the 32-column layout with ReceiptTextFormatter and picks a line style through the
 * EscPosBuilder method it calls. Each ends with blank lines that separate it from the next.
 */
package io.mpos.accessories.sewoo.template;

import io.mpos.accessories.sewoo.escpos.EscPosBuilder;
import io.mpos.accessories.sewoo.escpos.ReceiptTextFormatter;
import io.mpos.transactions.receipts.Receipt;
import io.mpos.transactions.receipts.ReceiptLineItem;
import io.mpos.transactions.receipts.ReceiptLineItemKey;

public final class ReceiptTemplate implements PrintTemplate {
    Receipt receipt;

    public ReceiptTemplate(Receipt receipt) {
        this.receipt = receipt;
    }

    private void writeSections(EscPosBuilder builder) {
        writeHeader(builder);
        writeMerchantDetails(builder);
        writeTransactionDetails(builder);
        writeStatus(builder);
        writePaymentDetails(builder);
        writeClearingDetails(builder);
        writeTimestamp(builder);
    }

    private void writeHeader(EscPosBuilder builder) {
        builder.addCenteredLine(ReceiptTextFormatter.center(receipt.getReceiptType().getValue()));
        builder.feedLine();
    }

    /**
     * The five fixed merchant lines are always written, and ZIP and city share one centered line
     * joined by a space. Only the additional information is skipped when it is null or empty.
     */
    private void writeMerchantDetails(EscPosBuilder builder) {
        builder.addCenteredLine(ReceiptTextFormatter.center(receipt.getReceiptLineItemOrNullObject(ReceiptLineItemKey.MERCHANT_DETAILS_PUBLIC_NAME).getValue()));
        builder.addLine(ReceiptTextFormatter.center(receipt.getReceiptLineItemOrNullObject(ReceiptLineItemKey.MERCHANT_DETAILS_ADDRESS).getValue()));
        builder.addLine(ReceiptTextFormatter.center(receipt.getReceiptLineItemOrNullObject(ReceiptLineItemKey.MERCHANT_DETAILS_ZIP).getValue() + " " + receipt.getReceiptLineItemOrNullObject(ReceiptLineItemKey.MERCHANT_DETAILS_CITY).getValue()));
        builder.addLine(ReceiptTextFormatter.center(receipt.getReceiptLineItemOrNullObject(ReceiptLineItemKey.MERCHANT_DETAILS_COUNTRY).getValue()));
        builder.addLine(ReceiptTextFormatter.center(receipt.getReceiptLineItemOrNullObject(ReceiptLineItemKey.MERCHANT_DETAILS_CONTACT).getValue()));

        String additionalInformation = receipt.getReceiptLineItemOrNullObject(ReceiptLineItemKey.MERCHANT_DETAILS_ADDITIONAL_INFORMATION).getValue();
        if (!(additionalInformation == null || additionalInformation.isEmpty())) {
            builder.addLine(ReceiptTextFormatter.center(additionalInformation));
        }

        builder.feedLines(2);
    }

    private void writeTransactionDetails(EscPosBuilder builder) {
        // The transaction type uses the centered style but is not padded, unlike the header and
        // merchant name, which are padded and then styled.
        builder.addCenteredLine(receipt.getTransactionType().getValue());
        builder.addLine(receipt.getSubject().getValue());
        builder.feedLine();
        // The amount is first right-aligned to 32 columns and then printed with the centered,
        // spaced style.
        builder.addCenteredSpacedLine(ReceiptTextFormatter.rightAlign(receipt.getAmountAndCurrency().getValue()));
        builder.feedLines(2);
    }

    private void writeStatus(EscPosBuilder builder) {
        builder.addLine(ReceiptTextFormatter.center(receipt.getStatusText().getValue()));
        builder.feedLines(2);
    }

    /**
     * The masked account is right-aligned and customer verification is centered; every other item
     * prints its label on the left and its value on the right. Items appear in the order the
     * receipt returns them.
     */
    private void writePaymentDetails(EscPosBuilder builder) {
        for (ReceiptLineItem lineItem : receipt.getPaymentDetails()) {
            if (lineItem.getKey() == ReceiptLineItemKey.PAYMENT_DETAILS_MASKED_ACCOUNT) {
                builder.addLine(ReceiptTextFormatter.rightAlign(lineItem.getValue()));
            } else if (lineItem.getKey() == ReceiptLineItemKey.PAYMENT_DETAILS_CUSTOMER_VERIFICATION) {
                builder.addLine(ReceiptTextFormatter.center(lineItem.getValue()));
            } else {
                builder.addLine(ReceiptTextFormatter.justifyPair(lineItem.getLabel(), lineItem.getValue()));
            }

        }
        builder.feedLine();
    }

    private void writeClearingDetails(EscPosBuilder builder) {
        for (ReceiptLineItem lineItem : receipt.getClearingDetails()) {
            builder.addLine(ReceiptTextFormatter.justifyPair(lineItem.getLabel(), lineItem.getValue()));
        }
        builder.feedLine();
    }

    private void writeTimestamp(EscPosBuilder builder) {
        // The time goes on the left and the date on the right of the same 32-column line.
        builder.addLine(ReceiptTextFormatter.justifyPair(receipt.getTime().getValue(), receipt.getDate().getValue()));
        // Four blank lines follow the last text of the receipt.
        builder.feedLines(4);
    }

    /**
     * Each call builds from scratch, so rendering twice gives two independent strings.
     */
    @Override
    public String render() {
        EscPosBuilder builder = new EscPosBuilder();
        writeSections(builder);
        return builder.build();
    }
}
