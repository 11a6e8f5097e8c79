/*
 * Declares getter and setter pairs for five receipt values: application id, application label,
 * authorization code, terminal verification result and transaction status information.
 */
package io.mpos.core.transactions.receipt;

/** The EMV values printed on a receipt; each may be null. */
public interface ReceiptDetails {
    String getApplicationId();
    String getApplicationLabel();
    String getAuthorizationCode();
    String getTerminalVerificationResult();
    String getTransactionStatusInformation();
    void setApplicationId(String applicationId);
    void setApplicationLabel(String applicationLabel);
    void setAuthorizationCode(String authorizationCode);
    void setTerminalVerificationResult(String terminalVerificationResult);
    void setTransactionStatusInformation(String transactionStatusInformation);
}
