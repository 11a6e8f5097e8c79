package io.mpos.accessory.workflow;

import io.mpos.core.processing.listener.WorkflowEvent;
import io.mpos.quickchip.WorkflowListener;
import io.mpos.shared.workflows.WorkflowInteraction;

/** A payment workflow run for one card: started by setting its listener, which hears the outcome. */
public interface AccessoryWorkflowContract extends AccessoryWorkflowOperations, WorkflowInteraction {
    void setListener(WorkflowListener listener);

    boolean isPrePayment();

    void abortPayment(WorkflowEvent event);

    void cancel();
}
