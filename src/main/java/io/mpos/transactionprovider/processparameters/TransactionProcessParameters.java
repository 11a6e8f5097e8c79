/*
 * Holds an ordered list of process steps, built through the Builder.
 */
package io.mpos.transactionprovider.processparameters;

import io.mpos.internal.process.steps.ProcessStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Extra steps run after the accessory is connected and before the transaction is registered. */
public class TransactionProcessParameters {
    private final List<ProcessStep> steps;

    TransactionProcessParameters(List<ProcessStep> steps) {
        // Wrapped read-only, so callers of getSteps cannot add or remove steps.
        this.steps = Collections.unmodifiableList(steps);
    }

    public List<ProcessStep> getSteps() {
        return steps;
    }

    public static class Builder {
        private final List<ProcessStep> steps = new ArrayList<>();

        public Builder addStep(ProcessStep step) {
            steps.add(step);
            return this;
        }

        public TransactionProcessParameters build() {
            // Copies the list, so steps added after build do not reach the parameters already
            // built.
            return new TransactionProcessParameters(new ArrayList<>(steps));
        }
    }
}
