package io.mpos.core.processing.steps;

import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/** Tells the gateway the transaction's current status (e.g. aborted); success or failure follows. */
public class GatewayUpdateStep extends WorkflowStep {
    public GatewayUpdateStep(DefaultTransaction transaction, DefaultProvider provider, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
    }

    @Override
    public void start() {
        updateAtGateway();
    }
}
