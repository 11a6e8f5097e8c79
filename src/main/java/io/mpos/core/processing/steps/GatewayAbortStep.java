/*
 * Behaves as GatewayUpdateStep: start sends the transaction's current status to the gateway, then
 * onSuccess or onFailed follows unless the step was cancelled.
 */
package io.mpos.core.processing.steps;

import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/** Ends an aborted transaction at the gateway. */
public class GatewayAbortStep extends GatewayUpdateStep {
    public GatewayAbortStep(DefaultTransaction transaction, DefaultProvider provider, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
    }
}
