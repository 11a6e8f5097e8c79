/*
 * Builds demonstration receipts filled with fixed merchant, card and clearing data. Each public
 * method passes a "Customer" or "Merchant" label to one of two private builders. One builder
 * copies type, subject, identifier, amount and status from a real Transaction. The other needs
 * only an identifier and fills in an approved charge. Both start from the same common lines, and
 * only merchant receipts built from a transaction can carry the signature-on-receipt flag.
 */
package io.mpos.mock.factories;

import io.mpos.internal.receipts.builder.ReceiptBuilder;
import io.mpos.internal.receipts.builder.ReceiptLine;
import io.mpos.paymentdetails.PaymentDetailsCustomerVerification;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.PaymentDetailsSignatureWrapper;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.receipts.Receipt;
import io.mpos.transactions.receipts.ReceiptLineItemKey;

import java.math.BigDecimal;
import java.util.Locale;

public class MockReceiptFactory {
    /**
     * The ReceiptBuilder itself is returned as the Receipt, so the builder type must be assignable
     * to Receipt. The transaction's type and status enums are shown by their constant names, and
     * the amount is formatted for the given locale in the transaction's own currency.
     */
    private Receipt createTransactionReceipt(String receiptType, Locale locale, Transaction transaction) {
        ReceiptBuilder receiptBuilder;

        receiptBuilder = new ReceiptBuilder();
        addCommonReceiptLines(receiptType, receiptBuilder);
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.TRANSACTION_TYPE, "Transaction Type", transaction.getType().name()));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.SUBJECT, "Subject", transaction.getSubject()));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.IDENTIFIER, "Identifier", transaction.getIdentifier()));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.AMOUNT_AND_CURRENCY, "Amount", new CurrencyWrapper(transaction.getCurrency(), locale).formatAmountWithSymbol(transaction.getAmount())));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.STATUS, "Status", transaction.getStatus().name()));
        // The label is compared exactly with "Merchant", so customer receipts never get the flag.
        // Because of the short-circuit, the signature check runs only for merchant receipts.
        if (receiptType.equals("Merchant") && isSignatureOnReceipt(transaction)) {
            receiptBuilder.setSignatureOnReceipt(true);
        }

        return receiptBuilder;
    }

    /**
     * Uses fixed values in place of a transaction: a CHARGE with subject "mock subject", status
     * APPROVED and 15 EUR. Only the identifier and the locale come from the caller.
     */
    private Receipt createMockReceipt(String receiptType, Locale locale, String identifier) {
        ReceiptBuilder receiptBuilder;

        receiptBuilder = new ReceiptBuilder();
        addCommonReceiptLines(receiptType, receiptBuilder);
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.TRANSACTION_TYPE, "Transaction Type", TransactionType.CHARGE.toString()));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.SUBJECT, "Subject", "mock subject"));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.IDENTIFIER, "Identifier", identifier));
        // Unlike the transaction path, this calls formatAmount rather than formatAmountWithSymbol,
        // always on 15 in EUR for the given locale.
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.AMOUNT_AND_CURRENCY, "Amount", new CurrencyWrapper(Currency.EUR, locale).formatAmount(new BigDecimal("15"))));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.STATUS, "Status", TransactionStatus.APPROVED.toString()));

        return receiptBuilder;
    }


    /**
     * Adds the lines both receipt variants share, in a fixed order. The type line joins the label
     * and a suffix, so "Merchant" becomes "Merchant Receipt". Date, time, card, masked account,
     * clearing and merchant values are constants, whatever transaction is involved.
     */
    private void addCommonReceiptLines(String receiptType, ReceiptBuilder receiptBuilder) {
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.RECEIPT_TYPE, "Type", receiptType + " Receipt"));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.DATE, "Date", "1/1/2015"));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.TIME, "Time", "9:00:00 AM"));
        receiptBuilder.addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.STATUS_TEXT, "Status text", "Please retain receipt!"));
        receiptBuilder.addPaymentDetail(new ReceiptLine(ReceiptLineItemKey.PAYMENT_DETAILS_SCHEME_OR_LABEL, "Card", "PPC MCD 01 v20"));
        receiptBuilder.addPaymentDetail(new ReceiptLine(ReceiptLineItemKey.PAYMENT_DETAILS_MASKED_ACCOUNT, "Account", "XXXX XXXX XXXX 0010"));
        receiptBuilder.addClearingDetail(new ReceiptLine(ReceiptLineItemKey.CLEARING_DETAILS_TRANSACTION_IDENTIFIER, "Transaction", "123456"));
        receiptBuilder.addClearingDetail(new ReceiptLine(ReceiptLineItemKey.CLEARING_DETAILS_AUTHORIZATION_CODE, "Authorization", "123/456"));
        receiptBuilder.addClearingDetail(new ReceiptLine(ReceiptLineItemKey.CLEARING_DETAILS_MERCHANT_IDENTIFIER, "Merchant ID", "10000123"));
        receiptBuilder.addClearingDetail(new ReceiptLine(ReceiptLineItemKey.CLEARING_DETAILS_TERMINAL_ID, "Terminal ID", "1E2345"));
        receiptBuilder.addMerchantDetail(new ReceiptLine(ReceiptLineItemKey.MERCHANT_DETAILS_PUBLIC_NAME, "Merchant name", "Example Merchant"));
        receiptBuilder.addMerchantDetail(new ReceiptLine(ReceiptLineItemKey.MERCHANT_DETAILS_ADDRESS, "Merchant address", "Samplestrasse 1"));
        receiptBuilder.addMerchantDetail(new ReceiptLine(ReceiptLineItemKey.MERCHANT_DETAILS_ZIP, "Merchant zip", "12345"));
        receiptBuilder.addMerchantDetail(new ReceiptLine(ReceiptLineItemKey.MERCHANT_DETAILS_CITY, "Merchant city", "Munich"));
        receiptBuilder.addMerchantDetail(new ReceiptLine(ReceiptLineItemKey.MERCHANT_DETAILS_COUNTRY, "Merchant country", "Germany"));
        receiptBuilder.addMerchantDetail(new ReceiptLine(ReceiptLineItemKey.MERCHANT_DETAILS_CONTACT, "Contact", "+49 123 456 78"));
    }

    /**
     * Returns true only if all three hold: the status is APPROVED, the verification is SIGNATURE
     * or PIN_AND_SIGNATURE, and the wrapped details report ON_RECEIPT. For example, an approved
     * PIN-only payment gives false without building the wrapper.
     */
    private boolean isSignatureOnReceipt(Transaction transaction) {
        boolean isSignatureOnReceipt;
        boolean requiresVerification = PaymentDetailsCustomerVerification.SIGNATURE.equals(transaction.getPaymentDetails().getCustomerVerification())
                || PaymentDetailsCustomerVerification.PIN_AND_SIGNATURE.equals(transaction.getPaymentDetails().getCustomerVerification());

        if (TransactionStatus.APPROVED.equals(transaction.getStatus()) && requiresVerification) {
            // The cast requires the payment details to be a DefaultPaymentDetails instance; any
            // other implementation throws ClassCastException here.
            PaymentDetailsSignatureWrapper paymentDetailsSignatureWrapper = new PaymentDetailsSignatureWrapper((DefaultPaymentDetails) transaction.getPaymentDetails());
            isSignatureOnReceipt = PaymentDetailsSignatureWrapper.SignatureType.ON_RECEIPT.equals(paymentDetailsSignatureWrapper.getType());
        } else {
            isSignatureOnReceipt = false;
        }

        return isSignatureOnReceipt;
    }

    /**
     * The customer and merchant overloads differ only in the label they pass. The Transaction
     * variants copy real data, while the String variants build the fixed mock receipt.
     */
    public Receipt customerReceipt(Locale locale, Transaction transaction) {
        return createTransactionReceipt("Customer", locale, transaction);
    }

    public Receipt customerReceipt(Locale locale, String identifier) {
        return createMockReceipt("Customer", locale, identifier);
    }

    public Receipt merchantReceipt(Locale locale, Transaction transaction) {
        return createTransactionReceipt("Merchant", locale, transaction);
    }

    public Receipt merchantReceipt(Locale locale, String identifier) {
        return createMockReceipt("Merchant", locale, identifier);
    }
}
