package io.mpos.accessory.workflow.event;

import io.mpos.errors.MposError;

/** Answer to a request made of a running workflow (e.g. an abort): it either succeeded or failed. */
public interface WorkflowEvent {
    void success();
    void failure(MposError error);
}
