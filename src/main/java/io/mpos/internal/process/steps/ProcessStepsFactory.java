package io.mpos.internal.process.steps;

/** Prepares the steps the caller asked for before they run. */
public class ProcessStepsFactory {
    public ProcessStep create(ProcessStep requested) {
        return requested;
    }
}
