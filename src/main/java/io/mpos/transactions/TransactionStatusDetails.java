/*
 * Detail for a status: a code, an information text, and separate developer information.
 */
package io.mpos.transactions;

public interface TransactionStatusDetails {
    TransactionStatusDetailsCodes getCode();
    String getInformation();
    String getDeveloperInformation();
}
