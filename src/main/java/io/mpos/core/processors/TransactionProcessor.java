/*
 * Each public step method forwards to one backend-service method that takes the core listener
 * type. Every service method here throws UnsupportedOperationException until a subclass overrides
 * it. A subclass therefore either overrides the step methods and answers them itself, or overrides
 * the service methods. A step whose service is not overridden fails at once, and the message names
 * the subclass.
 */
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

/**
 * The payment gateway as the provider sees it: every step of a transaction that needs the backend.
 * A gateway either answers the provider's steps itself (the mock) or offers the backend's services
 * (the payworks gateway); the steps then go to the services: register = start a session, execute
 * with a locale = the session's payment (without one: the payment frontend), update = void,
 * refund = v2 refund, refund after clearing = v2.1 refund, lookup = session lookup.
 */
public abstract class TransactionProcessor {
    /**
     * Kept for subclasses; only the constructor sets it.
     */
    protected Provider provider;

    public TransactionProcessor(Provider provider) {
        this.provider = provider;
    }

    /**
     * The raw cast bridges the listener's type argument, the internal TransactionProcessor, to the
     * sendMetrics signature, which expects this class; the unchecked warning comes from that cast.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void initialize(GenericOperationSuccessFailureListener<io.mpos.internal.processing.TransactionProcessor, Void> listener) {
        sendMetrics((GenericOperationSuccessFailureListener) listener);
    }

    public void registerTransaction(TransactionParameters parameters, TransactionRegistrationListener listener) {
        // The internal listener is passed without a cast, so it must be assignable to the core
        // TransactionRegistrationListener that startTransaction takes.
        startTransaction(parameters, listener);
    }

    public void executeTransaction(Transaction transaction, TransactionExecutionListener listener) {
        // Without a locale the execution goes to the external route; the overload below with a
        // locale goes to the internal route.
        executeTransactionRouteExternal(transaction, listener);
    }

    public void executeTransaction(Transaction transaction, Locale locale, TransactionExecutionListener listener) {
        executeTransactionRouteInternal(transaction, locale, listener);
    }

    public void finalizeTransaction(Transaction transaction, Locale locale, TransactionFinalizeListener listener) {
        // The cast selects the core-listener overload of the same name; without it, this method
        // would call itself forever. If the listener does not also implement the core interface,
        // the cast throws ClassCastException.
        finalizeTransaction(transaction, locale, (io.mpos.core.processors.listeners.TransactionFinalizeListener) listener);
    }

    public void updateTransaction(Transaction transaction, Locale locale, TransactionUpdateListener listener) {
        // An update of a transaction is carried out as a void.
        voidTransaction(transaction, locale, listener);
    }

    public void refundTransaction(TransactionParameters parameters, Locale locale, RefundListener listener) {
        refundTransactionV2(parameters, locale, listener);
    }

    public void refundAfterClearing(TransactionParameters parameters, Locale locale, RefundListener listener) {
        // Refunds after clearing take the v2.1 service, while refundTransaction above takes the v2
        // service.
        refundTransactionV21(parameters, locale, listener);
    }

    public void lookupTransaction(String identifier, TransactionLookupListener listener) {
        // The identifier is passed on as a session identifier.
        lookupTransactionWithSessionIdentifier(identifier, listener);
    }

    public void captureTransaction(TransactionParameters parameters, Locale locale, TransactionCaptureListener listener) {
        // As with finalize, the cast picks the core overload and avoids recursion.
        captureTransaction(parameters, locale, (io.mpos.core.processors.listeners.TransactionCaptureListener) listener);
    }

    // the backend's services; a gateway that answers the steps itself offers none of them

    public void sendMetrics(GenericOperationSuccessFailureListener<TransactionProcessor, Void> listener) {
        // The exception is built by notOffered but thrown here, so its stack trace starts at the
        // service method that was called.
        throw notOffered();
    }

    public void startTransaction(TransactionParameters parameters, io.mpos.core.processors.listeners.TransactionRegistrationListener listener) {
        throw notOffered();
    }

    public void executeTransactionRouteExternal(Transaction transaction, io.mpos.core.processors.listeners.TransactionExecutionListener listener) {
        throw notOffered();
    }

    public void executeTransactionRouteInternal(Transaction transaction, Locale locale, io.mpos.core.processors.listeners.TransactionExecutionListener listener) {
        throw notOffered();
    }

    public void finalizeTransaction(Transaction transaction, Locale locale, io.mpos.core.processors.listeners.TransactionFinalizeListener listener) {
        throw notOffered();
    }

    public void voidTransaction(Transaction transaction, Locale locale, io.mpos.core.processors.listeners.TransactionVoidListener listener) {
        throw notOffered();
    }

    public void captureTransaction(TransactionParameters parameters, Locale locale, io.mpos.core.processors.listeners.TransactionCaptureListener listener) {
        throw notOffered();
    }

    public void refundTransactionV2(TransactionParameters parameters, Locale locale, io.mpos.core.processors.listeners.RefundListener listener) {
        throw notOffered();
    }

    public void refundTransactionV21(TransactionParameters parameters, Locale locale, io.mpos.core.processors.listeners.RefundListener listener) {
        throw notOffered();
    }

    public void lookupTransactionWithSessionIdentifier(String sessionIdentifier, io.mpos.core.processors.listeners.TransactionLookupListener listener) {
        throw notOffered();
    }

    private UnsupportedOperationException notOffered() {
        // getClass() gives the runtime subclass, so a subclass named X produces "X offers no
        // backend services".
        return new UnsupportedOperationException(getClass().getSimpleName() + " offers no backend services");
    }
}
