/*
 * Runs a magstripe refund. start shows a processing prompt, and its success triggers a support
 * check on the scheme already set in the payment details, then the service code checks, then
 * online processing. Unlike the charge workflow, it does not re-derive the scheme, performs no CVM
 * or PIN steps, and makes no ICC-support or scheme-rule exceptions in its service code checks.
 * Rejections end the chain through setState with a ResolveCardState. An accepted card runs
 * OnlineProcessing, followed by PostPaymentProcess only when a signature is requested.
 */
package io.mpos.quickchip;

import io.mpos.accessories.Accessory;
import io.mpos.core.processing.steps.OnlineProcessing;
import io.mpos.accessory.workflow.process.PostPaymentProcess;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.accessory.processing.ProcessingOptionsContainer;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsMagstripeWrapper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionStatusDetailsCodes;

/**
 * Implements a refund workflow for payments originating from the magstripe.
 * Uses {@link ResolveCardState} in order to decide on further workflow steps.
 *
 * @see ResolveCardState
 */
public class PaymentMagstripeRefundWorkflow extends AbstractPaymentWorkflow {

    private static final String TAG = "PaymentMagstripeRefundWorkflow";

    public PaymentMagstripeRefundWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
    }

    // --------------------------- HELPER METHODS ------------------------------------------------------------------//

    /**
     * Shows a processing message on the accessory
     * and then checks whether the card's scheme is supported.
     */
    private void showAccessoryPrompt() {
        GenericOperationSuccessFailureListener listener = new GenericOperationSuccessFailureListener() {
            @Override
            public void onOperationSuccess(Object caller, Object data) {
                onAccessoryPrompt((Accessory) caller, (LocalizationPrompt) data);
            }

            // Scheme checks begin only after the accessory confirms the prompt; a display failure
            // fails the transaction with ERROR_TERMINAL_ERROR.
            public void onAccessoryPrompt(Accessory caller, LocalizationPrompt prompt) {
                checkSchemeSupport();
            }

            @Override
            public void onOperationFailure(Object caller, MposError error) {
                onAccessoryFailure((Accessory) caller, error);
            }

            public void onAccessoryFailure(Accessory caller, MposError error) {
                fail(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        };
        PaymentWorkflowHelper.showAccessoryPrompt(transaction.getAccessory(), listener, LocalizationPrompt.PROCESSING_TRANSACTION);
    }

    /**
     * Checks whether the card's scheme is supported.
     */
    private void checkSchemeSupport() {
        ProcessingOptionsContainer processingOptionsContainer = ((DefaultProvider) transaction.getProvider()).getResourceHandler().getProcessingOptionsContainer();
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        // Uses the scheme and source already on the payment details. An unsupported pair ends the
        // workflow with CARD_NOT_SUPPORTED and starts no process.
        if (processingOptionsContainer.isSupported(paymentDetails.getScheme(), paymentDetails.getSource())) {
            checkServiceCode();
            return;
        }
        Log.i(TAG, "card is not supported, reverting back");
        setState(ResolveCardState.CARD_NOT_SUPPORTED);
    }

    /**
     * Verifies the card is suited for payments, or whether some adjustments must be made.
     */
    private void checkServiceCode() {

        MagstripeInformation magstripeInformation = (new PaymentDetailsMagstripeWrapper(transaction.getPaymentDetails())).getMagstripeInformation();
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        Log.t(TAG, "checking service code availability");
        if (magstripeInformation.getServiceCode() == null) {
            Log.i(TAG, "no service code found on card, other card required");
            setState(ResolveCardState.CARD_NOT_SUPPORTED);
            return;
        }
        Log.t(TAG, "checking for icc on card");
        // Any chip card not swiped as a fallback must be inserted, whatever the accepted sources
        // are.
        if (magstripeInformation.getServiceCode().serviceCodeIndicatesChipPresent()
                && !paymentDetails.isFallback()) {
            Log.i(TAG, "card has a chip, insert required");
            setState(ResolveCardState.INSERT_REQUIRED);
            return;
        }
        Log.t(TAG, "checking for good/services");
        if (magstripeInformation.getServiceCode().serviceCodeIndicatesGoodsAndServicesAllowed()) {
            // When a supposed fallback card has no chip, only the source changes to
            // MAGNETIC_STRIPE; the fallback flag and its reason stay as they were. Example: a card
            // with no chip, goods and services allowed and isFallback true reaches startRefund
            // with a magnetic stripe source and is still marked as a fallback.
            if (!magstripeInformation.getServiceCode().serviceCodeIndicatesChipPresent() && paymentDetails.isFallback()) {
                Log.i(TAG, "card does not have a chip but we thought this was a magstripe fallback; setting to pure magstripe instead");
                transaction.getPaymentDetails().setSource(PaymentDetailsSource.MAGNETIC_STRIPE);
            }
            startRefund();
            return;
        }
        Log.i(TAG, "goods/services are not allowed");
        setState(ResolveCardState.CARD_NOT_SUPPORTED);
    }

    /**
     * Starts the refund.
     */
    private void startRefund() {
        setPhase(WorkflowPhase.IN_PAYMENT);

        // Completion finishes the transaction directly, a cancelled refund is declined rather than
        // cancelled, and both errors and failures fail with the translated error. A signature
        // request moves on to startPostPayment.
        this.currentProcess = new OnlineProcessing(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onSignatureRequested() {
                startPostPayment();
            }

            @Override
            public void onTransactionChanged(DefaultTransaction previous, DefaultTransaction current) {
            }

            @Override
            public void onError(MposError error) {
                fail(translateError(error, transaction));
            }

            @Override
            public void onFailed(MposError error) {
                fail(translateError(error, transaction));
            }

            @Override
            public void onCompleted() {
                completeTransaction();
            }

            @Override
            public void onCancelled() {
                decline(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
            }
        });
        this.currentProcess.run();
    }

    /**
     * Runs the post payment process.
     */
    protected void startPostPayment() {
        setPhase(WorkflowPhase.POST_PAYMENT);

        // A failed post payment step is retried through retryFinalization, and a cancellation
        // cancels the transaction.
        this.currentProcess = new PostPaymentProcess(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onFailed(MposError error) {
                retryFinalization();
            }

            @Override
            public void onCompleted() {
                completeTransaction();
            }

            @Override
            public void onCancelled() {
                cancelTransaction();
            }
        });
        this.currentProcess.run();
    }

    // --------------------------- OVERRIDDEN METHODS --------------------------------------------------------------//

    @Override
    protected void start() {
        transaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        // Verification stays at NONE for refunds, because no later step in this workflow changes
        // it.
        paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
        showAccessoryPrompt();
    }
}
