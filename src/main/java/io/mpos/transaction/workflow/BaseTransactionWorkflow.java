/*
 * Coordinates a transaction by holding the transaction, its listener and the currently active
 * phase, which subclasses swap in as the work moves on. The lifecycle calls isReady, startWith and
 * reset go to the current step, and continueWithAction goes to the current interaction; each is
 * skipped while that field is null. Each outcome helper marks the transaction ENDED and then
 * reports to the listener, so setTransaction must run before any of them.
 */
package io.mpos.transaction.workflow;

import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.accessory.workflow.AccessoryWorkflowOperations;
import io.mpos.accessory.workflow.event.WorkflowEvent;
import io.mpos.errors.MposError;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.workflows.WorkflowInteraction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

public abstract class BaseTransactionWorkflow extends AccessoryWorkflow implements
        TransactionWorkflow {

    /* package-private for sub classes */
    DefaultTransaction transaction;
    /**
     * May be null; every listener call below checks for null, so without a listener outcomes and
     * action requests are silently dropped.
     */
    TransactionListener listener;

    /**
     * Current phase; it is replaced whenever a subclass starts a new phase, so lifecycle calls
     * reach whichever phase was set last.
     */
    AccessoryWorkflowOperations step;
    /**
     * Receives continueWithAction responses; a null value here makes those responses a no-op.
     */
    WorkflowInteraction interaction;

    public BaseTransactionWorkflow(DefaultProvider provider) {
        super(provider);
    }

    /**
     * Step and interaction are set together so both always refer to the same phase; passing a null
     * interaction disables action continuation for that phase.
     */
    protected void setStepAndInteraction(AccessoryWorkflowOperations step, WorkflowInteraction interaction) {
        this.step = step;
        this.interaction = interaction;
    }

    protected void setListener(TransactionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        // No step means no phase has been started yet, so the workflow reports itself not ready.
        if (step == null) {
            return false;
        }
        return step.isReady();
    }

    @Override
    public void startWith(WorkflowEvent event) {
        if(step!=null) {
            step.startWith(event);
        }
    }

    @Override
    public void reset() {
        if(step!=null) {
            step.reset();
        }
    }

    @Override
    public void requestAction(TransactionAction action, TransactionActionSupport support) {
        // Forwards the request straight to the listener through the same path the phases use.
        notifyActionRequired(action, support);
    }

    @Override
    public void continueWithAction(TransactionAction action, TransactionActionResponse response) {
        if(interaction!=null) {
            interaction.continueWithAction(action, response);
        }
    }

    protected void failTransaction(MposError error) {
        // The state goes to ENDED before the listener is told, so the listener sees a finished
        // transaction; with no transaction set this throws NullPointerException.
        transaction.propagateStateChange(TransactionState.ENDED);
        if(listener!=null) {
            listener.onTransactionFailure(transaction, error);
        }
    }

    protected void approveTransaction() {
        transaction.propagateStateChange(TransactionState.ENDED);
        if(listener!=null) {
            listener.onTransactionApproved(transaction);
        }
    }

    protected void declineTransaction() {
        transaction.propagateStateChange(TransactionState.ENDED);
        if(listener!=null)
        {
            listener.onTransactionDeclined(transaction);
        }
    }

    protected void abortTransaction() {
        transaction.propagateStateChange(TransactionState.ENDED);
        if(listener!=null)
        {
            listener.onTransactionAborted(transaction);
        }
    }

    protected void setTransaction(DefaultTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * The current transaction is passed along with the action so the listener knows which
     * transaction needs input.
     */
    protected void notifyActionRequired(TransactionAction action, TransactionActionSupport support) {
        if(listener!=null) {
            listener.onTransactionActionRequired(transaction, action, support);
        }
    }

    protected DefaultTransaction getTransaction() {
        return transaction;
    }

}
