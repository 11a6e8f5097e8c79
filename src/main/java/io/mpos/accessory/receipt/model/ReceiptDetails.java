/*
 * Mutable holder for the EMV values a receipt shows: application id and label, authorization code,
 * terminal verification results and transaction status information. All are kept as strings with
 * plain getters and setters.
 */
package io.mpos.accessory.receipt.model;

/** EMV values the accessory hands over for the receipt. */
public class ReceiptDetails {
    /**
     * Each field stays null until its setter is called. Nothing here checks format or length.
     */
    private String applicationId;
    private String applicationLabel;
    private String authorizationCode;
    private String terminalVerificationResult;
    private String transactionStatusInformation;

    public String getApplicationId() { return applicationId; }
    public void setApplicationId(String applicationId) { this.applicationId = applicationId; }
    public String getApplicationLabel() { return applicationLabel; }
    public void setApplicationLabel(String applicationLabel) { this.applicationLabel = applicationLabel; }
    public String getAuthorizationCode() { return authorizationCode; }
    public void setAuthorizationCode(String authorizationCode) { this.authorizationCode = authorizationCode; }
    public String getTerminalVerificationResult() { return terminalVerificationResult; }
    public void setTerminalVerificationResult(String terminalVerificationResult) { this.terminalVerificationResult = terminalVerificationResult; }
    public String getTransactionStatusInformation() { return transactionStatusInformation; }
    public void setTransactionStatusInformation(String transactionStatusInformation) { this.transactionStatusInformation = transactionStatusInformation; }
}
