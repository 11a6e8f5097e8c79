package io.mpos.accessory.workflow;

import io.mpos.accessory.workflow.event.WorkflowEvent;

/** What the provider may do with a running workflow: ask whether it can be aborted, abort it, reset it. */
public interface AccessoryWorkflowOperations {
    boolean isReady();

    /** Aborts the workflow; the event tells whether the abort succeeded. */
    void startWith(WorkflowEvent event);

    void reset();
}
