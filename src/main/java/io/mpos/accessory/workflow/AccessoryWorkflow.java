/*
 * A common skeleton whose control flow ends in hooks that are empty here. Every alias reaches one
 * of processPayment, goOnline, startPostPayment, applyCustomerVerificationMethod, finishPayment,
 * declineWith, errorWith, abortWith, their uncoded variants, or the notify methods. A subclass
 * that overrides a hook therefore catches every name that leads to it. The provider and
 * transaction are fixed at construction, and the gateway options are read once from the provider.
 * Only completeWorkflow and abortTransaction(MposError) consult the stored transaction.
 */
package io.mpos.accessory.workflow;

import io.mpos.core.processing.listeners.WorkflowEvent;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.core.processing.steps.WorkflowStep;
import io.mpos.core.processing.steps.WorkflowStepFactory;
import io.mpos.errors.MposError;
import io.mpos.internal.processing.ProcessingOptionsContainer;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.quickchip.WorkflowPhase;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.workflows.WorkflowInteraction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;

/**
 * Base of the workflows that run a transaction on an accessory. A payment workflow is started with
 * {@link #runWorkflow()} (start, then startWorkflow) and ends through the hooks below, which the
 * payment workflows implement (here they do nothing): processPayment, goOnline, startPostPayment,
 * finishPayment, declineWith, errorWith, abortWith and the notify methods. The many names the
 * workflows use for the same moves lead to those hooks. An abort arrives through startWith.
 */
public abstract class AccessoryWorkflow implements WorkflowInteraction {

    protected final DefaultProvider provider;
    /**
     * Null when built with the one-argument constructor. In that case completeWorkflow reports
     * approval and abortTransaction(MposError) drops the error.
     */
    private final DefaultTransaction workflowTransaction;

    /** The step currently running, as the different workflows name it. */
    protected WorkflowStep process;
    /**
     * Alternative names for the running step. Nothing in this class sets or reads them.
     */
    protected WorkflowStep currentProcess;
    protected WorkflowStep operation;
    protected WorkflowStep onlineProcessing;

    /** What the gateway allows for this transaction (sources, schemes, options). */
    protected ProcessingOptionsContainer capabilities;
    /**
     * The same object as capabilities, assigned with it in the constructor.
     */
    protected ProcessingOptionsContainer cardSource;

    /**
     * One factory per workflow, returned alike by getState, getPaymentProcessor and
     * operationFactory.
     */
    private final WorkflowStepFactory steps = new WorkflowStepFactory();

    public AccessoryWorkflow(DefaultProvider provider) {
        this(provider, null);
    }

    public AccessoryWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        this.provider = provider;
        this.workflowTransaction = transaction;
        // Options are read only when both the provider and its resource handler exist; otherwise
        // both option fields stay null. The cast expects the internal ProcessingOptionsContainer,
        // and any other type throws ClassCastException here.
        if (provider != null && provider.getResourceHandler() != null) {
            capabilities = (ProcessingOptionsContainer) provider.getResourceHandler().getProcessingOptionsContainer();
            cardSource = capabilities;
        }
    }

    public DefaultProvider getProvider() {
        return provider;
    }

    public WorkflowStepFactory getState() {
        return steps;
    }

    public WorkflowStepFactory getPaymentProcessor() {
        return steps;
    }

    public WorkflowStepFactory operationFactory() {
        return steps;
    }

    // ---- running ----

    protected void runWorkflow() {
        // The chain is runWorkflow, then start, then startWorkflow. Overriding start or
        // startWorkflow decides where a run begins.
        start();
    }

    protected void start() {
        startWorkflow();
    }

    /**
     * A workflow that overrides neither startWorkflow nor start does nothing when run.
     */
    protected void startWorkflow() {
    }

    protected void startPaymentFlow() {
        processPayment();
    }

    protected void startPaymentFlowWith(DefaultPaymentDetails paymentDetails) {
        // With details given, the flow reports them through notifyPaymentDetails instead of
        // reaching processPayment.
        notifyPaymentDetails(paymentDetails);
    }

    public boolean isReady() {
        // Ready means still before payment. Since isPrePayment is always true here, a workflow
        // that does not override it always reads as ready.
        return isPrePayment();
    }

    public boolean isPrePayment() {
        return true;
    }

    /** The accessory went away or the provider is reset: the workflow stops. */
    public void reset() {
        // reset only calls cancel, which is empty here, so stopping anything requires overriding
        // cancel.
        cancel();
    }

    public void cancel() {
    }

    public void startWith(final io.mpos.accessory.workflow.event.WorkflowEvent event) {
        // An event that is already the core WorkflowEvent is used as is. Any other event is
        // wrapped in an adapter that forwards success and failure, so both kinds reach
        // abortPayment through the overload below.
        startWith(event instanceof WorkflowEvent ? (WorkflowEvent) event : new WorkflowEvent() {
            @Override
            public void success() {
                event.success();
            }

            @Override
            public void failure(MposError error) {
                event.failure(error);
            }
        });
    }

    public void startWith(WorkflowEvent event) {
        // Starting with an event means aborting: it goes to abortPayment, which is empty here.
        abortPayment(event);
    }

    public void abortPayment(io.mpos.core.processing.listener.WorkflowEvent event) {
    }

    public void abort() {
        abortTransaction();
    }

    protected void cleanUp() {
    }

    public void setState(WorkflowPhase phase) {
    }

    protected void setPhase(WorkflowPhase phase) {
        // This forwards to setState(WorkflowPhase), which is empty. The setState(ResolveCardState)
        // overload further down is different: it resolves the card.
        setState(phase);
    }

    protected String formatAmount() {
        // formatAmount is empty by default. displayParameters, presentCardPromptArgument and
        // getTimeout all return it, so overriding formatAmount changes all three.
        return "";
    }

    protected String[] displayParameters() {
        return new String[]{formatAmount()};
    }

    protected String presentCardPromptArgument() {
        return formatAmount();
    }

    protected String getTimeout() {
        return formatAmount();
    }

    // ---- hooks of the payment workflows ----

    protected void processPayment() {
    }

    /**
     * Receives the flag passed to continueWorkflow; the no-argument continueWorkflow passes true.
     */
    protected void goOnline(boolean approved) {
    }

    protected void startPostPayment() {
    }

    protected void applyCustomerVerificationMethod() {
    }

    protected void finishPayment() {
    }

    /**
     * The coded declineWith, errorWith and abortWith are separate hooks from the uncoded
     * declineTransaction, errorTransaction and abortTransaction. Overriding only one form misses
     * calls routed to the other.
     */
    protected void declineWith(TransactionStatusDetailsCodes code) {
    }

    protected void declineTransaction() {
    }

    protected void errorWith(TransactionStatusDetailsCodes code) {
    }

    protected void errorTransaction() {
    }

    protected void abortWith(TransactionStatusDetailsCodes code) {
    }

    protected void abortTransaction() {
    }

    protected void notifyApproved() {
    }

    protected void notifyFailure(MposError error) {
    }

    protected void notifyCompleted() {
    }

    protected void notifyTransactionResult(ResolveCardState state) {
    }

    protected void notifyPaymentDetails(PaymentDetails details) {
    }

    protected void applyFallback(AbstractCardProcessingModule.EmvErrorType errorType, AbstractCardProcessingModule.FallbackStatus fallbackStatus) {
    }

    protected void failWith(MposError error) {
    }

    protected TransactionStatusDetailsCodes mapErrorToStatusCode(MposError error, Transaction transaction) {
        // The default ignores the error and returns the code already in the transaction's status
        // details. It requires a non-null transaction with status details.
        return transaction.getStatusDetails().getCode();
    }

    // ---- the workflows' names for those hooks ----

    protected void performOnlineAuthorization() {
        // performOnlineAuthorization, processOnline and continueWithoutPin all lead to
        // processPayment.
        processPayment();
    }

    protected void processOnline() {
        processPayment();
    }

    protected void continueWithoutPin() {
        processPayment();
    }

    /** The gateway's part is done: the card gets the answer (online or not). */
    protected void continueWorkflow(boolean online) {
        goOnline(online);
    }

    protected void continueWorkflow() {
        continueWorkflow(true);
    }

    protected void completeAfterRemoval() {
        // completeAfterRemoval and processPostPayment both reach startPostPayment.
        startPostPayment();
    }

    protected void processPostPayment() {
        startPostPayment();
    }

    protected void preparePostPayment() {
        // preparePostPayment and prepareCustomerVerification both reach
        // applyCustomerVerificationMethod.
        applyCustomerVerificationMethod();
    }

    protected void prepareCustomerVerification() {
        applyCustomerVerificationMethod();
    }

    protected void completePostPayment() {
        // completePostPayment, continueAfterVerification and retryFinalization all reach
        // finishPayment.
        finishPayment();
    }

    protected void continueAfterVerification() {
        finishPayment();
    }

    protected void retryFinalization() {
        finishPayment();
    }

    /** Ends the workflow with the outcome the transaction has reached: approved, or a failure. */
    protected void completeWorkflow() {
        // No transaction counts as approved. Otherwise only status APPROVED notifies approval, and
        // any other status reports the transaction's stored error, which is null if none was set.
        if (workflowTransaction == null || workflowTransaction.getStatus() == TransactionStatus.APPROVED) {
            notifyApproved();
        } else {
            notifyFailure(workflowTransaction.getError());
        }
    }

    protected void completeTransaction() {
        completeWorkflow();
    }

    protected void finishApproved(boolean approved) {
        // The flag is ignored: the outcome comes from the transaction status in completeWorkflow.
        completeWorkflow();
    }

    protected void finishWithSuccess() {
        completeWorkflow();
    }

    protected void finishWithError(TransactionStatusDetailsCodes code) {
        // finishWithError(code), finishWithCode, failWithStatus, failWithCode, fail and
        // endWithCode all reach errorWith.
        errorWith(code);
    }

    protected void finishWithCode(TransactionStatusDetailsCodes code) {
        errorWith(code);
    }

    protected void failWithStatus(TransactionStatusDetailsCodes code) {
        errorWith(code);
    }

    protected void failWithCode(TransactionStatusDetailsCodes code) {
        errorWith(code);
    }

    protected void fail(TransactionStatusDetailsCodes code) {
        errorWith(code);
    }

    protected void endWithCode(TransactionStatusDetailsCodes code) {
        errorWith(code);
    }

    protected void finishWithError() {
        // The uncoded finishWithError and completeWithError reach errorTransaction, not errorWith.
        errorTransaction();
    }

    protected void completeWithError() {
        errorTransaction();
    }

    protected void failWithError(MposError error) {
        // failWithError goes straight to notifyFailure, while reportFailure goes to failWith. The
        // two error paths reach different hooks.
        notifyFailure(error);
    }

    protected void reportFailure(MposError error) {
        failWith(error);
    }

    protected void declineWithCode(TransactionStatusDetailsCodes code) {
        // declineWithCode, finishDeclined, decline and finishWithStatus all reach declineWith.
        declineWith(code);
    }

    protected void finishDeclined(TransactionStatusDetailsCodes code) {
        declineWith(code);
    }

    protected void decline(TransactionStatusDetailsCodes code) {
        declineWith(code);
    }

    protected void finishWithStatus(TransactionStatusDetailsCodes code) {
        declineWith(code);
    }

    protected void handleDeclined() {
        // handleDeclined and handleProcessFailure both reach declineTransaction.
        declineTransaction();
    }

    protected void handleProcessFailure() {
        declineTransaction();
    }

    protected void finishAborted(TransactionStatusDetailsCodes code) {
        // finishAborted(code), abortWithCode, abort(code), cancelWithCode and cancelWithStatus all
        // reach abortWith.
        abortWith(code);
    }

    protected void abortWithCode(TransactionStatusDetailsCodes code) {
        abortWith(code);
    }

    protected void abort(TransactionStatusDetailsCodes code) {
        abortWith(code);
    }

    protected void cancelWithCode(TransactionStatusDetailsCodes code) {
        abortWith(code);
    }

    protected void cancelWithStatus(TransactionStatusDetailsCodes code) {
        abortWith(code);
    }

    protected void finishAborted() {
        abortTransaction();
    }

    protected void abortTransaction(MposError cause) {
        // The cause is stored before the hook runs, so completeWorkflow or an override can report
        // it. With no transaction the cause is dropped, but the abort still runs.
        if (workflowTransaction != null) {
            workflowTransaction.setError(cause);
        }
        abortTransaction();
    }

    protected void abortWithError(MposError error) {
        abortTransaction(error);
    }

    protected void cancelWorkflow() {
        // cancelTransaction, abortWorkflow, cancelPinEntry and handleApplicationSelectionFailure
        // converge here and end in abortTransaction with no error recorded.
        abortTransaction();
    }

    protected void cancelTransaction() {
        cancelWorkflow();
    }

    protected void abortWorkflow() {
        cancelWorkflow();
    }

    protected void cancelPinEntry() {
        cancelWorkflow();
    }

    protected void handleApplicationSelectionFailure() {
        cancelWorkflow();
    }

    /** The card cannot be paid with in this workflow: card detection resumes in the given state. */
    protected void resolveCard(ResolveCardState state) {
        notifyTransactionResult(state);
    }

    protected void stopWithState(ResolveCardState state) {
        // stopWithState, handleResolveCardState, setState(ResolveCardState) and
        // handleCardNotSupported all lead to resolveCard; the last passes CARD_NOT_SUPPORTED.
        resolveCard(state);
    }

    protected void handleResolveCardState(ResolveCardState state) {
        resolveCard(state);
    }

    protected void setState(ResolveCardState state) {
        resolveCard(state);
    }

    protected void handleCardNotSupported() {
        resolveCard(ResolveCardState.CARD_NOT_SUPPORTED);
    }

    /** Another card was presented: the payment restarts with its details. */
    protected void continueWithPaymentDetails(DefaultPaymentDetails paymentDetails) {
        notifyPaymentDetails(paymentDetails);
    }

    /** The workflow cannot tell what happened: the transaction starts over. */
    protected void resetWorkflow() {
        notifyCompleted();
    }

    protected void handleUnknownCancel() {
        // An unknown cancel restarts through resetWorkflow and ends in notifyCompleted rather than
        // an abort hook.
        resetWorkflow();
    }

    protected void handleEmvError(AbstractCardProcessingModule.EmvErrorType errorType, AbstractCardProcessingModule.FallbackStatus fallbackStatus) {
        applyFallback(errorType, fallbackStatus);
    }

    protected TransactionStatusDetailsCodes mapError(MposError error, DefaultTransaction transaction) {
        // mapError, translateError, toStatusCodes, statusCodeForError and
        // statusDetailsCodeForError all delegate to mapErrorToStatusCode, so overriding it changes
        // them all.
        return mapErrorToStatusCode(error, transaction);
    }

    protected TransactionStatusDetailsCodes translateError(MposError error, DefaultTransaction transaction) {
        return mapErrorToStatusCode(error, transaction);
    }

    protected TransactionStatusDetailsCodes toStatusCodes(MposError error, DefaultTransaction transaction) {
        return mapErrorToStatusCode(error, transaction);
    }

    protected TransactionStatusDetailsCodes statusCodeForError(MposError error, DefaultTransaction transaction) {
        return mapErrorToStatusCode(error, transaction);
    }

    protected TransactionStatusDetailsCodes statusDetailsCodeForError(MposError error, DefaultTransaction transaction) {
        return mapErrorToStatusCode(error, transaction);
    }
}
