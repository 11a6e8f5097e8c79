package io.mpos.shared.workflows;

import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

/** Where an accessory module asks the caller for a decision, and where the answer comes back. */
public interface WorkflowInteraction {
    void requestAction(TransactionAction action, TransactionActionSupport support);
    void continueWithAction(TransactionAction action, TransactionActionResponse response);
}
