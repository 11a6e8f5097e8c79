/*
 * Mutable holder for a refund's status, process set and refund transactions;
 * mergeWithRefundDetails swaps in another object's values wholesale, and the getters hand out the
 * stored references.
 */
package io.mpos.shared.transactions;

import io.mpos.transactions.RefundDetails;
import io.mpos.transactions.RefundDetailsProcess;
import io.mpos.transactions.RefundDetailsStatus;
import io.mpos.transactions.RefundTransaction;

import java.util.EnumSet;
import java.util.List;

public class DefaultRefundDetails implements RefundDetails {
    /**
     * Package-private, so classes in this package can assign the fields directly as well as
     * through the setters.
     */
    RefundDetailsStatus mRefundDetailsStatus;
    EnumSet<RefundDetailsProcess> mRefundDetailsProcesses;
    List<RefundTransaction> mRefundTransactions;

    @Override
    public EnumSet<RefundDetailsProcess> getProcess() {
        return mRefundDetailsProcesses;
    }

    @Override
    public List<RefundTransaction> getRefundTransactions() {
        return mRefundTransactions;
    }

    @Override
    public RefundDetailsStatus getStatus() {
        return mRefundDetailsStatus;
    }

    /**
     * Ignores a null argument; otherwise replaces all three fields, even with null values, unlike
     * the receipt merge, which keeps fields the source leaves null.
     */
    public void mergeWithRefundDetails(RefundDetails details) {
        if (details == null) return;
        mRefundDetailsStatus = details.getStatus();
        mRefundDetailsProcesses = details.getProcess();
        mRefundTransactions = details.getRefundTransactions();
    }

    public void setRefundDetailsProcesses(EnumSet<RefundDetailsProcess> refundDetailsProcesses) {
        mRefundDetailsProcesses = refundDetailsProcesses;
    }

    public void setRefundDetailsStatus(RefundDetailsStatus refundDetailsStatus) {
        mRefundDetailsStatus = refundDetailsStatus;
    }

    public void setRefundTransactions(List<RefundTransaction> refundTransactions) {
        mRefundTransactions = refundTransactions;
    }

    @Override
    public String toString() {
        return "DefaultRefundDetails{" +
                "mRefundDetailsStatus=" + mRefundDetailsStatus +
                ", mRefundDetailsProcesses=" + mRefundDetailsProcesses +
                ", mRefundTransactions=" + mRefundTransactions +
                '}';
    }
}
