/*
 * The refund side of a transaction: which refund processes apply, its refund transactions, and an
 * overall status.
 */
package io.mpos.transactions;

import java.util.EnumSet;
import java.util.List;

public interface RefundDetails {
    EnumSet<RefundDetailsProcess> getProcess();
    List<RefundTransaction> getRefundTransactions();
    RefundDetailsStatus getStatus();
}
