/*
 * Asks the accessory's card processing module to abort the transaction and reports the result
 * once, unless the step was cancelled in the meantime.
 */
package io.mpos.core.processing.steps;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/** Stops the card processing on the accessory. */
public class DeviceAbortStep extends WorkflowStep {
    public DeviceAbortStep(DefaultTransaction transaction, DefaultProvider provider, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
    }

    @Override
    public void start() {
        transaction.getAccessory().getCardProcessingModule().abortTransaction(transaction, new CardProcessingAbortTransactionListener() {
            @Override
            public void success(PaymentAccessory accessory, DefaultTransaction t) {
                // Success goes straight to onSuccess, the end of the success chain, so overrides
                // of onCompleted or onContinue don't see it.
                if (!cancelled) listener.onSuccess();
            }

            @Override
            public void failure(PaymentAccessory accessory, DefaultTransaction t, MposError error) {
                // By default onFailed passes on through onExecutionError to onFailure.
                if (!cancelled) listener.onFailed(error);
            }
        });
    }
}
