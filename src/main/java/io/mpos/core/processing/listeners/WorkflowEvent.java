package io.mpos.core.processing.listeners;

/** The card-resolving workflows' name for {@link io.mpos.accessory.workflow.event.WorkflowEvent}. */
public interface WorkflowEvent extends io.mpos.core.processing.listener.WorkflowEvent {
}
