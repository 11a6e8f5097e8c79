/*
 * Moves the transaction to AWAITING_PIN, asks the accessory's card processing module for a PIN,
 * and turns the outcome into a verification result. Entry, bypass and cancel go to the
 * verification listener. A device failure goes to the step listener as onFailed. A cancelled step
 * reports neither.
 */
package io.mpos.core.processing.steps;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.core.processing.listener.VerificationListener;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionState;

/** Asks the accessory for the online PIN: entered means verified, bypassed or cancelled does not. */
public class OnlinePinVerificationProcess extends WorkflowStep {

    /**
     * Receives the verified or not verified result; it hears nothing when the device fails.
     */
    private final VerificationListener verificationListener;

    public OnlinePinVerificationProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, VerificationListener verificationListener, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
        this.verificationListener = verificationListener;
    }

    @Override
    public void start() {
        // The state is raised before the request, so observers see AWAITING_PIN while the
        // accessory waits.
        transaction.propagateStateChange(TransactionState.AWAITING_PIN);
        transaction.getAccessory().getCardProcessingModule().requestPIN(transaction, true, new CardProcessingRequestPINListener() {
            @Override
            public void success(PaymentAccessory accessory, DefaultTransaction t, byte[] pinBlock, String ksn) {
                // Only the fact of entry is reported; the pin block and KSN go no further in this
                // step.
                if (!cancelled) verificationListener.onVerificationResult(true);
            }

            @Override
            public void bypass(PaymentAccessory accessory, DefaultTransaction t) {
                if (!cancelled) verificationListener.onVerificationResult(false);
            }

            @Override
            public void cancel(PaymentAccessory accessory, DefaultTransaction t) {
                // A customer cancel counts as not verified, the same as a bypass, not as an abort
                // of the step.
                if (!cancelled) verificationListener.onVerificationResult(false);
            }

            @Override
            public void failure(PaymentAccessory accessory, DefaultTransaction t, MposError error) {
                if (!cancelled) listener.onFailed(error);
            }
        });
    }
}
