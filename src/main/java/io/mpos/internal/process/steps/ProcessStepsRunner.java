/*
 * Runs a list of process steps in order, starting each one only after the previous one calls
 * onCompleted, and reports the outcome once to the listener. Completion, the first failure and an
 * abort all set the finished flag, so any later callback from any step is ignored. For example,
 * with three steps where the second fails, the third never runs and the listener gets the second
 * step's error. next, finish and abort are synchronized, and the listener is called while that
 * lock is held.
 */
package io.mpos.internal.process.steps;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.errors.DefaultMposError;

import java.util.ArrayList;
import java.util.List;

/** Runs the steps one after the other; the first failure or an abort ends the run. */
public class ProcessStepsRunner {
    private final ProcessStepsFactory factory;
    private final ProcessStepsListener listener;
    private final ProcessStepsContext context;
    private List<ProcessStep> steps;
    private ProcessStep current;
    private boolean aborted;
    private boolean finished;

    public ProcessStepsRunner(ProcessStepsFactory factory, ProcessStepsListener listener, ProcessStepsContext context) {
        this.factory = factory;
        this.listener = listener;
        this.context = context;
    }

    /**
     * A null list gives an empty run, which reports completion at once.
     */
    public void start(List<ProcessStep> requested) {
        steps = new ArrayList<>();
        if (requested != null) {
            for (ProcessStep step : requested) steps.add(factory.create(step));
        }
        next(0);
    }

    private synchronized void next(final int index) {
        if (finished) return;
        if (aborted) {
            finish(new DefaultMposError(ErrorType.TRANSACTION_ABORTED, "process steps aborted"));
            return;
        }
        if (index >= steps.size()) {
            finished = true;
            listener.onStepsCompleted();
            return;
        }
        current = steps.get(index);
        current.execute(context, new ProcessStep.Callback() {
            @Override
            public void onCompleted() {
                next(index + 1);
            }

            @Override
            public void onFailed(MposError error) {
                finish(error);
            }
        });
    }

    private synchronized void finish(MposError error) {
        if (finished) return;
        finished = true;
        listener.onStepsFailed(error);
    }

    /**
     * If the run has already ended, only the current step's abort is called and the listener hears
     * nothing more.
     */
    public synchronized void abort() {
        aborted = true;
        if (current != null) current.abort();
        finish(new DefaultMposError(ErrorType.TRANSACTION_ABORTED, "process steps aborted"));
    }
}
