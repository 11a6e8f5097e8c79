package io.mpos.core.processing.steps;

import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/** Stops the card processing on the accessory while the card is being resolved. */
public class AbortOnDeviceStep extends DeviceAbortStep {
    public AbortOnDeviceStep(DefaultTransaction transaction, DefaultProvider provider, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
    }
}
