package io.mpos.core.processing.steps;

import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/** Ends the transaction at the gateway after the accessory went away. */
public class DisconnectStep extends GatewayUpdateStep {
    public DisconnectStep(DefaultTransaction transaction, DefaultProvider provider, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
    }
}
