/*
 * Getters for a payment's own, session, custom and referenced identifiers, its subject and
 * statement descriptor, and its amount, currency, type, status, state and status details. It also
 * exposes nested payment, refund and processing details, both receipts and the accessory. Refund
 * kinds come from TransactionType.isRefund and RefundDetails, and isAutoCapture and isCaptured are
 * reported as separate flags.
 */
package io.mpos.transactions;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.shared.transactions.DefaultProcessingDetails;
import io.mpos.transactions.receipts.Receipt;

import java.math.BigDecimal;

/** A payment as the SDK reports it to the caller. */
public interface Transaction {
    String getIdentifier();
    String getSessionIdentifier();
    String getCustomIdentifier();
    String getReferencedTransactionIdentifier();
    String getSubject();
    String getStatementDescriptor();
    BigDecimal getAmount();
    Currency getCurrency();
    TransactionType getType();
    TransactionStatus getStatus();
    TransactionState getState();
    TransactionStatusDetails getStatusDetails();
    PaymentDetails getPaymentDetails();
    RefundDetails getRefundDetails();
    DefaultProcessingDetails getProcessingDetails();
    Receipt getCustomerReceipt();
    Receipt getMerchantReceipt();
    PaymentAccessory getAccessory();
    boolean isAutoCapture();
    boolean isCaptured();
}
