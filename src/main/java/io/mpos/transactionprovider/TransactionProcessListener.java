/*
 * Adds the callbacks where the process needs the caller: customer signature, customer
 * verification, and choosing among the offered card applications, on top of status and completion.
 */
package io.mpos.transactionprovider;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactions.Transaction;

import java.util.List;

public interface TransactionProcessListener extends BasicTransactionProcessListener {
    void onCustomerSignatureRequired(TransactionProcess process, Transaction transaction);
    void onCustomerVerificationRequired(TransactionProcess process, Transaction transaction);
    void onApplicationSelectionRequired(TransactionProcess process, Transaction transaction, List<ApplicationInformation> applications);
}
