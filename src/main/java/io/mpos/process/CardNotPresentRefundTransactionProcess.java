/*
 * Refunds a referenced transaction. It first looks that transaction up on the server, then either
 * refunds it without a card or hands over to the card-present flow inherited from
 * CardPresentTransactionProcess. start() records the referenced identifier, begins profiling and
 * calls runProcessSteps(), which starts the lookup. processLookedUpTransaction then takes one of
 * three routes: it ends with NOT_REFUNDABLE, sends a refund without card, or sets
 * cardPaymentRequired and starts the superclass's accessory connection. The lookup and refund
 * callbacks are registered in addListeners next to the superclass's listeners. They act only on
 * results whose identifier matches this process's, and each path that ends the process calls
 * completeProcess().
 */
package io.mpos.process;

import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.MposError;
import io.mpos.net.ServerErrors;
import io.mpos.provider.ProviderWithServerSubsystem;
import io.mpos.provider.listener.RefundTransactionListener;
import io.mpos.provider.listener.TransactionLookupWithTransactionIdentifierListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.shared.transactions.helper.TransactionInspector;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactionprovider.TransactionProcessListener;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

public class CardNotPresentRefundTransactionProcess extends CardPresentTransactionProcess implements RefundTransactionListener, TransactionLookupWithTransactionIdentifierListener {

    /**
     * Copied from the transaction parameters in start(). Every lookup and refund callback compares
     * against it to ignore results belonging to other processes.
     */
    private String referencedTransactionId;
    /**
     * Stays false while the lookup or a refund without card is running; it becomes true only once
     * the card-present flow takes over. canBeAborted() depends on it.
     */
    private boolean cardPaymentRequired;

    public CardNotPresentRefundTransactionProcess(ProviderWithServerSubsystem provider,
                                                  DefaultAccessoryModule accessoryModule,
                                                  ProcessTracker processTracker,
                                                  TransactionParameters transactionParameters,
                                                  AccessoryParameters accessoryParameters,
                                                  TransactionProcessParameters processParameters,
                                                  TransactionProcessListener listener) {
        super(provider, accessoryModule, processTracker, transactionParameters, accessoryParameters, processParameters, listener, null);
    }

    private void processLookedUpTransaction(Transaction transaction) {
        final TransactionInspector transactionInspector = new TransactionInspector(transaction);
        // The order of checks matters. A non-refundable transaction ends the process right away. A
        // transaction refundable without card takes the server-only path. Anything else needs the
        // card.
        if (!transactionInspector.isRefundable()) {
            Log.d("CardNotPresentRefundTransactionProcess", "transaction is not refundable");
            detailsTracker.setStateDetails(TransactionProcessDetailsStateDetails.NOT_REFUNDABLE);
            completeProcess();
            return;
        }
        if (transactionInspector.isRefundableWithoutCard()) {
            Log.d("CardNotPresentRefundTransactionProcess", "transaction is refundable without card");
            detailsTracker.setStateDetails(TransactionProcessDetailsStateDetails.PROCESSING);
            // New refund parameters are built here. The amount and currency come from the
            // looked-up transaction, so the refund covers its full amount; the subject and custom
            // identifier are kept from the caller's parameters.
            final TransactionParameters transactionParameters = new TransactionParameters.Builder()
                    .refund(referencedTransactionId)
                    .amountAndCurrency(transaction.getAmount(), transaction.getCurrency())
                    .subject(this.transactionParameters.getSubject())
                    .customIdentifier(this.transactionParameters.getCustomIdentifier())
                    .build();
            provider.refundTransactionWithoutCard(transactionParameters);
        } else {
            Log.d("CardNotPresentRefundTransactionProcess", "transaction is only refundable with card, continuing with card present payment process");
            cardPaymentRequired = true;
            // From this point the inherited card-present steps drive the process, and
            // canBeAborted() delegates to the superclass.
            super.startAccessoryConnection();
        }
    }

    private void registerOrLookupTransaction() {
        Log.d("CardNotPresentRefundTransactionProcess", "starting look up transaction for refund");
        detailsTracker.setStateDetails(TransactionProcessDetailsStateDetails.INITIALIZING_TRANSACTION_QUERYING);
        provider.lookupTransactionWithTransactionIdentifier(referencedTransactionId);
    }

    /**
     * Runs only the lookup. The card-present steps start later, from processLookedUpTransaction,
     * and only when a card is required.
     */
    protected void runProcessSteps() {
        registerOrLookupTransaction();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        provider.addTransactionLookupWithTransactionIdentifierListener(this);
        // removeListeners() removes the same two listeners after the superclass's, so registration
        // and removal stay paired.
        provider.addTransactionRefundListener(this);
    }

    @Override
    protected void removeListeners() {
        super.removeListeners();
        provider.removeTransactionLookupWithTransactionIdentifierListener(this);
        provider.removeTransactionRefundListener(this);
    }

    @Override
    public boolean canBeAborted() {
        // While the lookup or a refund without card is in flight, abort is refused; only the
        // card-present phase can be aborted, and then the superclass decides.
        if (this.cardPaymentRequired) {
            return super.canBeAborted();
        }
        return false;
    }

    @Override
    public void onRefundTransactionApproved(Transaction transaction) {
        final String referencedTransactionIdentifier = transaction.getReferencedTransactionIdentifier();
        // A refund approved for a different referenced transaction is ignored, so several refund
        // processes can share the provider.
        if (referencedTransactionIdentifier.equals(this.referencedTransactionId)) {
            this.transaction = transaction;
            this.detailsTracker.setTransaction(transaction);
            this.detailsTracker.setState(TransactionProcessDetailsState.APPROVED, TransactionProcessDetailsStateDetails.APPROVED);
            this.completeProcess();
        }
    }

    @Override
    public void onRefundTransactionDeclined(Transaction transaction) {
        if (transaction.getReferencedTransactionIdentifier().equals(this.referencedTransactionId)) {
            this.transaction = transaction;
            this.detailsTracker.setTransaction(transaction);
            // A decline sets only the DECLINED state details; unlike approval, it does not set an
            // overall state here.
            this.detailsTracker.setStateDetails(TransactionProcessDetailsStateDetails.DECLINED);
            this.completeProcess();
        }
    }

    @Override
    public void onRefundTransactionFailure(TransactionParameters transactionParameters, MposError mposError, Transaction transaction) {
        // A failure is matched through its parameters, because the transaction passed in may not
        // carry the identifier. Server failures are marked recoverable, as in the capture flow.
        if (this.referencedTransactionId.equals(transactionParameters.getReferencedTransactionIdentifier())) {
            this.transaction = transaction;
            this.detailsTracker.setTransaction(transaction);
            final boolean isRecoverable = ServerErrors.isServerFailure(mposError);
            this.detailsTracker.setError(mposError, isRecoverable);
            this.completeProcess();
        }
    }

    @Override
    public void onTransactionLookupWithTransactionIdentifierFailure(String transactionIdentifier, MposError mposError) {
        if (transactionIdentifier.equals(referencedTransactionId)) {
            // A failed lookup is always reported as non-recoverable, whatever kind of error it is.
            detailsTracker.setError(mposError, false);
            completeProcess();
        }
    }

    @Override
    public void onTransactionLookupWithTransactionIdentifierSuccess(String transactionIdentifier, Transaction transaction) {
        if (transactionIdentifier.equals(referencedTransactionId)) {
            processLookedUpTransaction(transaction);
        }
    }

    @Override
    public void start() {
        // This must be read before runProcessSteps(), because the lookup request and every
        // callback filter use it.
        referencedTransactionId = transactionParameters.getReferencedTransactionIdentifier();

        profiler.resetFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS,
                "starting transaction using process CardNotPresentRefundTransactionProcess");
        // Reset on every start, so the process begins as non-abortable until the lookup decides
        // that a card is needed.
        cardPaymentRequired = false;
        runProcessSteps();
    }

}
