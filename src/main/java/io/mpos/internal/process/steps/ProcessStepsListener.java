/*
 * ProcessStepsRunner tells it once whether the steps completed or failed.
 */
package io.mpos.internal.process.steps;

import io.mpos.errors.MposError;

public interface ProcessStepsListener {
    void onStepsCompleted();
    void onStepsFailed(MposError error);
}
