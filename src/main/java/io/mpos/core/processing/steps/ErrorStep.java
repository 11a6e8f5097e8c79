/*
 * Runs the inherited gateway update, which sends the transaction's current status to the gateway
 * and then reports onSuccess or onFailed. It adds only a constructor that also takes a workflow.
 */
package io.mpos.core.processing.steps;

import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/** Reports a transaction that ended in error to the gateway. */
public class ErrorStep extends GatewayUpdateStep {
    public ErrorStep(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
    }
}
