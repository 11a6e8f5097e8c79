package io.mpos.shared.communicationmodules;

/** Told once when an operation that cannot fail has finished. */
public interface FinishListener {
    void onFinished(Object result);
}
