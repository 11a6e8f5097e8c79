/*
 * Adapter over TransactionProcessWithRegistrationListener that gives each optional callback an
 * empty body. A subclass must supply only onStatusChanged and onCompleted, and can override the
 * registration, customer verification, application selection, credit/debit selection and signature
 * callbacks as needed.
 */
package io.mpos.transactionprovider;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactions.Transaction;

import java.util.List;

public abstract class BaseTransactionProcessListener implements TransactionProcessWithRegistrationListener {

    @Override
    public void onRegistered(TransactionProcess transactionProcess, Transaction transaction) {

    }

    /**
     * Redeclared abstract so every concrete subclass must handle status updates and completion
     * itself.
     */
    @Override
    public abstract void onStatusChanged(TransactionProcess transactionProcess, Transaction transaction, TransactionProcessDetails transactionProcessDetails);

    @Override
    public abstract void onCompleted(TransactionProcess transactionProcess, Transaction transaction, TransactionProcessDetails transactionProcessDetails);

    @Override
    public void onCustomerVerificationRequired(TransactionProcess transactionProcess, Transaction transaction) {

    }

    @Override
    public void onApplicationSelectionRequired(TransactionProcess transactionProcess, Transaction transaction, List<ApplicationInformation> applications) {

    }

    public void onCreditDebitSelectionRequired(TransactionProcess transactionProcess, Transaction transaction) {

    }

    @Override
    public void onCustomerSignatureRequired(TransactionProcess transactionProcess, Transaction transaction) {

    }
}
