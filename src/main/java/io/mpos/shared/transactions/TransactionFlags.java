/*
 * Two mutable markers on a transaction, reading ONLINE and ORIGINAL until changed.
 * DefaultTransaction keeps one final instance, so setting a flag through getFlags changes that
 * transaction directly.
 */
package io.mpos.shared.transactions;

/** How a transaction came about: approved online or offline, original or a replacement. */
public class TransactionFlags {
    public enum ApprovalType { ONLINE, OFFLINE }
    public enum TransactionGeneration { ORIGINAL, REPLACEMENT }

    private ApprovalType approvalType = ApprovalType.ONLINE;
    private TransactionGeneration transactionGeneration = TransactionGeneration.ORIGINAL;

    public ApprovalType getApprovalType() { return approvalType; }
    public void setApprovalType(ApprovalType approvalType) { this.approvalType = approvalType; }
    public TransactionGeneration getTransactionGeneration() { return transactionGeneration; }
    public void setTransactionGeneration(TransactionGeneration transactionGeneration) { this.transactionGeneration = transactionGeneration; }
}
