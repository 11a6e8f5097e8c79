package io.mpos.core.processing.listener;

/** The payment workflows' name for {@link io.mpos.accessory.workflow.event.WorkflowEvent}. */
public interface WorkflowEvent extends io.mpos.accessory.workflow.event.WorkflowEvent {
}
