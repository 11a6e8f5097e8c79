/*
 * Gives a process step the session identifier, transaction parameters and accessory of the running
 * process, and lets it publish new state details.
 */
package io.mpos.internal.process.steps;

import io.mpos.accessories.Accessory;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactions.parameters.TransactionParameters;

public interface ProcessStepsContext {
    String getSessionIdentifier();
    TransactionParameters getTransactionParameters();
    Accessory getAccessory();
    void updateStateDetails(TransactionProcessDetailsStateDetails details);
}
