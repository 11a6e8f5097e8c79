package io.mpos.internal.process.steps;

import io.mpos.errors.MposError;

/** One extra step of a transaction process (e.g. asking for a tip), run before registration. */
public interface ProcessStep {
    interface Callback {
        void onCompleted();
        void onFailed(MposError error);
    }

    void execute(ProcessStepsContext context, Callback callback);

    void abort();
}
