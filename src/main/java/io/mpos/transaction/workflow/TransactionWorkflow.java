/*
 * Contract for transaction workflows: lifecycle and action-continuation operations plus a start
 * that takes the transaction and the listener that receives its outcome.
 */
package io.mpos.transaction.workflow;

import io.mpos.accessory.workflow.AccessoryWorkflowOperations;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.workflows.WorkflowInteraction;

public interface TransactionWorkflow extends AccessoryWorkflowOperations, WorkflowInteraction {

    void start(DefaultTransaction transaction, TransactionListener listener);

}
