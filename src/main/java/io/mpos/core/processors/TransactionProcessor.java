package io.mpos.core.processors;

import io.mpos.internal.processing.listeners.RefundListener;
import io.mpos.internal.processing.listeners.TransactionCaptureListener;
import io.mpos.internal.processing.listeners.TransactionExecutionListener;
import io.mpos.internal.processing.listeners.TransactionFinalizeListener;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.internal.processing.listeners.TransactionRegistrationListener;
import io.mpos.internal.processing.listeners.TransactionUpdateListener;
import io.mpos.provider.Provider;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Locale;

/** The payment gateway as the provider sees it: every step of a transaction that needs the backend. */
public abstract class TransactionProcessor {
    protected Provider provider;

    public TransactionProcessor(Provider provider) {
        this.provider = provider;
    }

    public abstract void initialize(GenericOperationSuccessFailureListener<io.mpos.internal.processing.TransactionProcessor, Void> listener);
    public abstract void registerTransaction(TransactionParameters parameters, TransactionRegistrationListener listener);
    public abstract void executeTransaction(Transaction transaction, TransactionExecutionListener listener);
    public abstract void executeTransaction(Transaction transaction, Locale locale, TransactionExecutionListener listener);
    public abstract void finalizeTransaction(Transaction transaction, Locale locale, TransactionFinalizeListener listener);
    public abstract void updateTransaction(Transaction transaction, Locale locale, TransactionUpdateListener listener);
    public abstract void refundTransaction(TransactionParameters parameters, Locale locale, RefundListener listener);
    public abstract void refundAfterClearing(TransactionParameters parameters, Locale locale, RefundListener listener);
    public abstract void lookupTransaction(String identifier, TransactionLookupListener listener);
    public abstract void captureTransaction(TransactionParameters parameters, Locale locale, TransactionCaptureListener listener);
}
