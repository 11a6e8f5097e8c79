/*
 * Derives two answers from the wrapped transaction's refund details, reading them anew on each
 * call so later updates to the transaction are seen.
 */
package io.mpos.shared.transactions.helper;

import io.mpos.transactions.RefundDetails;
import io.mpos.transactions.RefundDetailsProcess;
import io.mpos.transactions.RefundDetailsStatus;
import io.mpos.transactions.Transaction;

/** Answers what may still be done with a transaction, from the refund details the gateway gave it. */
public class TransactionInspector {

    private final Transaction transaction;

    public TransactionInspector(Transaction transaction) {
        this.transaction = transaction;
    }

    public boolean isRefundable() {
        RefundDetails details = transaction.getRefundDetails();
        // Null details, or any status other than the two refundable ones, give false.
        return details != null && (details.getStatus() == RefundDetailsStatus.REFUNDABLE_PARTIAL_AND_FULL
                || details.getStatus() == RefundDetailsStatus.REFUNDABLE_PARTIAL);
    }

    public boolean isRefundableWithoutCard() {
        // Requires the transaction to be refundable first, then a non-null process collection that
        // contains WITHOUT_CARD; a null process gives false.
        return isRefundable() && transaction.getRefundDetails().getProcess() != null
                && transaction.getRefundDetails().getProcess().contains(RefundDetailsProcess.WITHOUT_CARD);
    }
}
