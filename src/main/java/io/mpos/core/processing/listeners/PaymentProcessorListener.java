package io.mpos.core.processing.listeners;

import io.mpos.errors.MposError;

/** A step's outcome reduced to success or failure, as the card-resolving workflows take it. */
public abstract class PaymentProcessorListener extends io.mpos.core.processing.listener.PaymentProcessorListener {
    public void success() { }
    public void failure(MposError error) { }
    @Override public void onSuccess() { success(); }
    @Override public void onFailure(MposError error) { failure(error); }
}
