package io.mpos.core.processing.steps;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.CardProcessingContinueTransactionListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/**
 * Hands the gateway's answer (or, when it could not be reached, the transaction marked unable to
 * go online) back to the card. The card's final word arrives through the listener of its
 * startTransaction; this step only reports that the hand-over completed.
 */
public class AuthorizationProcess extends WorkflowStep {

    private final boolean online;

    public AuthorizationProcess(DefaultTransaction transaction, boolean online, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
        this.online = online;
    }

    @Override
    public void start() {
        transaction.getAccessory().getCardProcessingModule().continueTransactionWithOnlineAuthorization(transaction, online, new CardProcessingContinueTransactionListener() {
            @Override
            public void success(PaymentAccessory accessory, DefaultTransaction t) {
                if (!cancelled) listener.onCompleted();
            }

            @Override
            public void failure(PaymentAccessory accessory, DefaultTransaction t, MposError error) {
                if (!cancelled) listener.onFailed(error);
            }
        });
    }
}
