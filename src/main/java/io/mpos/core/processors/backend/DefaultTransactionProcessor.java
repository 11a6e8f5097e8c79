package io.mpos.core.processors.backend;

import io.mpos.core.processors.ServiceContext;
import io.mpos.core.processors.TransactionProcessor;
import io.mpos.errors.ErrorType;
import io.mpos.internal.processing.listeners.RefundListener;
import io.mpos.internal.processing.listeners.TransactionCaptureListener;
import io.mpos.internal.processing.listeners.TransactionExecutionListener;
import io.mpos.internal.processing.listeners.TransactionFinalizeListener;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.internal.processing.listeners.TransactionRegistrationListener;
import io.mpos.internal.processing.listeners.TransactionUpdateListener;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Locale;

/**
 * The live payworks gateway. This build has no backend transport, so every request is answered
 * with SERVER_UNAVAILABLE on a background thread, as an unreachable server would be.
 */
public class DefaultTransactionProcessor extends TransactionProcessor {
    static final String UNREACHABLE = "payment gateway unreachable: no live backend in this build";

    public DefaultTransactionProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, Provider provider, ProviderOptions providerOptions) {
        super(provider);
    }

    public static DefaultMposError unreachable() {
        return new DefaultMposError(ErrorType.SERVER_UNAVAILABLE, UNREACHABLE);
    }

    public static void later(Runnable runnable) {
        new Thread(runnable, "gateway").start();
    }

    @Override
    public void initialize(final GenericOperationSuccessFailureListener<io.mpos.internal.processing.TransactionProcessor, Void> listener) {
        later(new Runnable() { public void run() { listener.onOperationFailure(null, unreachable()); } });
    }

    @Override
    public void registerTransaction(TransactionParameters parameters, final TransactionRegistrationListener listener) {
        later(new Runnable() { public void run() { listener.failure(unreachable()); } });
    }

    @Override
    public void executeTransaction(Transaction transaction, TransactionExecutionListener listener) {
        executeTransaction(transaction, null, listener);
    }

    @Override
    public void executeTransaction(final Transaction transaction, Locale locale, final TransactionExecutionListener listener) {
        later(new Runnable() { public void run() { listener.failure(transaction, unreachable()); } });
    }

    @Override
    public void finalizeTransaction(final Transaction transaction, Locale locale, final TransactionFinalizeListener listener) {
        later(new Runnable() { public void run() { listener.failure(transaction, unreachable()); } });
    }

    @Override
    public void updateTransaction(final Transaction transaction, Locale locale, final TransactionUpdateListener listener) {
        later(new Runnable() { public void run() { listener.failure(transaction, unreachable()); } });
    }

    @Override
    public void refundTransaction(TransactionParameters parameters, Locale locale, final RefundListener listener) {
        later(new Runnable() { public void run() { listener.failure(unreachable()); } });
    }

    @Override
    public void refundAfterClearing(TransactionParameters parameters, Locale locale, RefundListener listener) {
        refundTransaction(parameters, locale, listener);
    }

    @Override
    public void lookupTransaction(final String identifier, final TransactionLookupListener listener) {
        later(new Runnable() { public void run() { listener.failure(identifier, unreachable()); } });
    }

    @Override
    public void captureTransaction(TransactionParameters parameters, Locale locale, final TransactionCaptureListener listener) {
        later(new Runnable() { public void run() { listener.failure(unreachable()); } });
    }
}
