/*
 * Mutable holder for five receipt strings, set through the constructor or setters and combined by
 * mergeWithReceiptDetails, which lets a later, partial set of details fill in or overwrite fields
 * without erasing the ones it leaves null.
 */
package io.mpos.shared.transactions;

import io.mpos.core.transactions.receipt.ReceiptDetails;

public class DefaultReceiptDetails implements ReceiptDetails {

    private String mApplicationId;
    private String mApplicationLabel;
    private String mAuthorizationCode;
    private String mTerminalVerificationResult;
    private String mTransactionStatusInformation;

    /**
     * Leaves all five fields null until they are set or merged.
     */
    public DefaultReceiptDetails() {

    }

    /**
     * The authorizationData argument is stored as the authorization code.
     */
    public DefaultReceiptDetails(String applicationIdentifier, String applicationLabel, String authorizationData, String terminalVerificationResult, String transactionStatusInformation) {
        mApplicationId = applicationIdentifier;
        mApplicationLabel = applicationLabel;
        mAuthorizationCode = authorizationData;
        mTerminalVerificationResult = terminalVerificationResult;
        mTransactionStatusInformation = transactionStatusInformation;
    }

    @Override
    public String getApplicationId() {
        return mApplicationId;
    }

    @Override
    public String getApplicationLabel() {
        return mApplicationLabel;
    }

    @Override
    public String getAuthorizationCode() {
        return mAuthorizationCode;
    }

    @Override
    public String getTerminalVerificationResult() {
        return mTerminalVerificationResult;
    }

    @Override
    public String getTransactionStatusInformation() {
        return mTransactionStatusInformation;
    }

    /**
     * Copies each non-null field of details over this one and keeps current values where details
     * has null; merging label X with a null code into label A with code 123 yields label X with
     * code 123. details must not be null, since its getters are called directly.
     */
    public void mergeWithReceiptDetails(ReceiptDetails details) {
        if (details.getApplicationId() != null) {
            mApplicationId = details.getApplicationId();
        }
        if (details.getApplicationLabel() != null) {
            mApplicationLabel = details.getApplicationLabel();
        }
        if (details.getTerminalVerificationResult() != null) {
            mTerminalVerificationResult = details.getTerminalVerificationResult();
        }

        if (details.getTransactionStatusInformation() != null) {
            mTransactionStatusInformation = details.getTransactionStatusInformation();
        }

        if (details.getAuthorizationCode() != null) {
            mAuthorizationCode = details.getAuthorizationCode();
        }
    }

    @Override
    public void setApplicationId(String applicationIdentifier) {
        mApplicationId = applicationIdentifier;
    }

    @Override
    public void setApplicationLabel(String applicationLabel) {
        mApplicationLabel = applicationLabel;
    }

    @Override
    public void setAuthorizationCode(String authorizationData) {
        mAuthorizationCode = authorizationData;
    }

    @Override
    public void setTerminalVerificationResult(String terminalVerificationResult) {
        mTerminalVerificationResult = terminalVerificationResult;
    }

    @Override
    public void setTransactionStatusInformation(String transactionStatusInformation) {
        mTransactionStatusInformation = transactionStatusInformation;
    }

    @Override
    public String toString() {
        // Lists all five fields in a fixed order, printing unset ones as null.
        return "DefaultReceiptDetails{" +
                "mApplicationId='" + mApplicationId + '\'' +
                ", mApplicationLabel='" + mApplicationLabel + '\'' +
                ", mAuthorizationCode='" + mAuthorizationCode + '\'' +
                ", mTerminalVerificationResult='" + mTerminalVerificationResult + '\'' +
                ", mTransactionStatusInformation='" + mTransactionStatusInformation + '\'' +
                '}';
    }
}
