/*
 * Runs a chip card refund in two stages: a processing prompt on the accessory, then an
 * OnlineProcessing step that is given this workflow and a listener. The listener's four outcomes
 * are handed to the inherited finishPayment, completeTransaction, decline and fail methods. If the
 * prompt cannot be shown, the refund ends before any OnlineProcessing is created. The running step
 * is kept in the inherited process field.
 */
package io.mpos.quickchip;

import io.mpos.accessories.Accessory;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.core.processing.steps.OnlineProcessing;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionStatusDetailsCodes;

/**
 * Refund to a chip card: the card only identifies the account, so after the processing prompt the
 * refund goes to the gateway; a refund the gateway leaves pending is finalized, then completed.
 */
public class ChipCardRefundWorkflow extends AbstractPaymentWorkflow {

    public ChipCardRefundWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
    }

    @Override
    protected void startWorkflow() {
        // Cancels the display module's idle-screen timer so that the idle screen cannot replace
        // the processing prompt partway through the refund.
        transaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();
        transaction.getPaymentDetails().setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
        PaymentWorkflowHelper.displayPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory accessory, LocalizationPrompt prompt) {
                refund();
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                // The OnlineProcessing step has not been created yet, so a display failure is
                // reported as a terminal error.
                fail(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        }, LocalizationPrompt.PROCESSING_TRANSACTION);
    }

    private void refund() {
        setPhase(WorkflowPhase.IN_PAYMENT);
        process = new OnlineProcessing(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onProcessed() {
                finishPayment();
            }

            @Override
            public void onCompleted() {
                completeTransaction();
            }

            @Override
            public void onRejected() {
                decline(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
            }

            @Override
            public void onFailed(MposError error) {
                // translateError turns the processing error into the status code that the workflow
                // fails with.
                fail(translateError(error, transaction));
            }
        });
        process.start();
    }
}
