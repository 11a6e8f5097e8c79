/*
 * A status code plus two texts describing a transaction's status. Code and information can be
 * changed after construction through setters, while the developer information is fixed by the
 * constructor.
 */
package io.mpos.shared.transactions;

import io.mpos.transactions.TransactionStatusDetails;
import io.mpos.transactions.TransactionStatusDetailsCodes;

public class DefaultTransactionStatusDetails implements TransactionStatusDetails {
    private TransactionStatusDetailsCodes code;
    private String information;
    private String developerInformation;

    /**
     * No null checks, so any argument may be null; DefaultTransaction passes null for both texts.
     */
    public DefaultTransactionStatusDetails(TransactionStatusDetailsCodes code, String information, String developerInformation) {
        this.code = code;
        this.information = information;
        this.developerInformation = developerInformation;
    }

    @Override public TransactionStatusDetailsCodes getCode() { return code; }
    @Override public String getInformation() { return information; }
    @Override public String getDeveloperInformation() { return developerInformation; }
    public void setCode(TransactionStatusDetailsCodes code) { this.code = code; }
    public void setInformation(String information) { this.information = information; }

    @Override
    public String toString() {
        // Prints code and information only; the developer information is left out of the string.
        return "TransactionStatusDetails{code=" + code + ", information=" + information + "}";
    }
}
