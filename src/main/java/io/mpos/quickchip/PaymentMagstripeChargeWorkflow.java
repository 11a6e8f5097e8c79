/*
 * Drives a magstripe charge from swipe to completion as a chain of callbacks, where each step
 * calls the next only from its listener. start shows a processing prompt, then resolveCardScheme
 * picks a supported scheme. checkServiceCode decides between a chip insert, rejection or
 * continuing, and checkCvm with checkPinRequirements fixes the customer verification before
 * requestOnlinePin. execute runs the online payment, followed either by signature, identification
 * and finalization or by a completion prompt. All steps share the transaction's payment details
 * and overwrite the inherited currentProcess; rejections end the chain through setState with a
 * ResolveCardState.
 */
package io.mpos.quickchip;

import bolts.Task;

import io.mpos.accessories.Accessory;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.accessory.workflow.listener.VerificationListener;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.accessory.processing.ProcessingOptionsContainer;
import io.mpos.core.options.SourceOption.CustomerVerificationMethod;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsFallbackReason;
import io.mpos.shared.paymentdetails.PaymentDetailsMagstripeWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.util.concurrent.Callable;

/**
 * Implements a payment workflow for payments originating from the magstripe.
 */
public class PaymentMagstripeChargeWorkflow extends AbstractPaymentWorkflow {

    private static final String TAG = "PaymentMagstripeChargeWorkflow";

    public PaymentMagstripeChargeWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
    }

    // --------------------------- HELPER METHODS ------------------------------------------------------------------//

    /**
     * Execute the process for the payment workflow.
     */
    private void execute() {
        Log.t(TAG, "execute");

        setPhase(WorkflowPhase.IN_PAYMENT);

        // Each payment processor outcome maps to one exit. A signature request continues into
        // requestSignature, and errors and failures are translated against the transaction before
        // failing. Cancellation cancels the transaction, and completion only shows the status
        // prompt, leaving completeTransaction to waitAndComplete. Transaction change notifications
        // are ignored.
        this.currentProcess = getPaymentProcessor().createProcess(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onSignatureRequested() {
                requestSignature();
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
                showCompletionStatus();
            }

            @Override
            public void onCancelled() {
                cancelTransaction();
            }
        });
        this.currentProcess.run();
    }

    /**
     * Shows COMPLETED_WITH_STATUS with the transaction's status details code. Only a successful
     * prompt leads on to waitAndComplete; an accessory failure fails the transaction with
     * ERROR_TERMINAL_ERROR even though the payment itself completed.
     */
    private void showCompletionStatus() {
        GenericOperationSuccessFailureListener listener = new GenericOperationSuccessFailureListener() {
            @Override
            public void onOperationSuccess(Object caller, Object data) {
                // The casts assume the caller is an Accessory and the data a LocalizationPrompt;
                // any other type throws ClassCastException before the next step runs.
                onAccessoryPrompt((Accessory) caller, (LocalizationPrompt) data);
            }

            public void onAccessoryPrompt(Accessory caller, LocalizationPrompt prompt) {
                waitAndComplete();
            }

            @Override
            public void onOperationFailure(Object caller, MposError error) {
                onAccessoryFailure((Accessory) caller, error);
            }

            public void onAccessoryFailure(Accessory caller, MposError error) {
                fail(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        };
        PaymentWorkflowHelper.showAccessoryPrompt(transaction.getAccessory(), listener, LocalizationPrompt.COMPLETED_WITH_STATUS, transaction.getStatusDetails().getCode());
    }

    private void waitAndComplete() {
        // The sleep runs on a bolts background thread, so the accessory callback returns at once
        // and the completion prompt stays shown for two seconds before completeTransaction. If the
        // sleep is interrupted, call throws, the task ends faulted and completeTransaction is
        // never reached.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                Thread.sleep(2000);
                completeTransaction();
                return null;
            }
        });
    }

    /**
     * Checks whether signature is required.
     */
    private void requestSignature() {
        Log.t(TAG, "getSignature");
        // When no signature is needed, identification follows directly without a phase change
        // here; requestIdentification sets POST_PAYMENT itself.
        if (!PaymentWorkflowHelper.requiresSignature(transaction)) {
            Log.d(TAG, "No signature required, skipping for now");
            requestIdentification();
            return;
        }

        setPhase(WorkflowPhase.POST_PAYMENT);

        // A refused signature stores a TRANSACTION_ABORTED error on the transaction before
        // aborting with the merchant-abort code. A failure of the signature process cancels the
        // transaction instead of failing it.
        this.currentProcess = getPaymentProcessor().createSignatureProcess(transaction, provider, this, new VerificationListener() {
            @Override
            public void onVerified(boolean wasVerified) {
                Log.t(TAG, "signature verified=" + wasVerified);
                if (wasVerified) {
                    requestIdentification();
                } else {
                    DefaultMposError error = new DefaultMposError(ErrorType.TRANSACTION_ABORTED, "transaction aborted by merchant");
                    transaction.setError(error);
                    abort(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
                }
            }
        }, new PaymentProcessorListener() {
            @Override
            public void onFailed(MposError error) {
                cancelTransaction();
            }
        });

        this.currentProcess.run();
    }

    /**
     * Checks whether identification is required.
     */
    private void requestIdentification() {
        Log.t(TAG, "getIdentification");

        // The phase is set before the requirement check, so the workflow is in POST_PAYMENT even
        // when it goes straight to finalization.
        setPhase(WorkflowPhase.POST_PAYMENT);

        if (!PaymentWorkflowHelper.requiresIdentification(transaction)) {
            finalizeTransaction();
            return;
        }

        // A rejected identification declines with DECLINED_CARD_OR_TERMINAL_DECLINED, while a
        // failure of the process cancels the transaction.
        this.currentProcess = getPaymentProcessor().createVerificationProcess(transaction, provider, this, new VerificationListener() {
            @Override
            public void onVerified(boolean wasVerified) {
                if (wasVerified) {
                    finalizeTransaction();
                } else {
                    decline(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
                }
            }
        }, new PaymentProcessorListener() {
            @Override
            public void onFailed(MposError error) {
                cancelTransaction();
            }
        });
        this.currentProcess.run();
    }

    private void finalizeTransaction() {
        Log.t(TAG, "finalize");

        setPhase(WorkflowPhase.POST_PAYMENT);

        // A failed finalization goes to retryFinalization instead of failing. A cancelled one
        // fails with whatever error is already stored on the transaction.
        this.currentProcess = getPaymentProcessor().createFinalizeProcess(transaction, provider, this, new PaymentProcessorListener() {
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
                failWithError(transaction.getError());
            }
        });
        this.currentProcess.run();
    }


    /**
     * The card checks start only after the accessory confirms the PROCESSING_TRANSACTION prompt,
     * so a display failure ends the transaction with ERROR_TERMINAL_ERROR before any scheme is
     * resolved.
     */
    private void showProcessingPrompt() {
        GenericOperationSuccessFailureListener listener = new GenericOperationSuccessFailureListener() {
            @Override
            public void onOperationSuccess(Object caller, Object data) {
                onAccessoryPrompt((Accessory) caller, (LocalizationPrompt) data);
            }

            public void onAccessoryPrompt(Accessory caller, LocalizationPrompt prompt) {
                resolveCardScheme();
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



    private void resolveCardScheme() {
        Log.i(TAG, "card was resolved to: " + transaction.getPaymentDetails().getScheme() + ", now evaluating if supported");

        ProcessingOptionsContainer processingOptionsContainer = ((DefaultProvider) transaction.getProvider()).getResourceHandler().getProcessingOptionsContainer();
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        PaymentDetailsMagstripeWrapper magstripeWrapper = new PaymentDetailsMagstripeWrapper(paymentDetails);

        String maskedAccountNumber = magstripeWrapper.getMagstripeInformation().getMaskedAccountNumber();
        // The scheme is derived from the masked account number at most twice: first with the flag
        // true, then with false if the first scheme is not supported for the card's source. Each
        // lookup writes both the details' scheme and the wrapper's scheme name, so the two stay
        // matched. For example, if the first lookup is unsupported and the second is supported,
        // the second overwrites it and checkServiceCode runs. If neither is supported, the second
        // scheme stays on the details and the state becomes CARD_NOT_SUPPORTED.
        PaymentDetailsScheme scheme = CardHelper.schemeForAccountNumber(maskedAccountNumber, true);
        paymentDetails.setScheme(scheme);
        magstripeWrapper.setSchemeName(PaymentDetailsSchemesContainer.schemeNameForScheme(scheme));
        if (processingOptionsContainer.isSupported(paymentDetails.getScheme(), paymentDetails.getSource())) {
            checkServiceCode();
            return;
        }
        else {
            scheme = CardHelper.schemeForAccountNumber(maskedAccountNumber, false);
            paymentDetails.setScheme(scheme);
            magstripeWrapper.setSchemeName(PaymentDetailsSchemesContainer.schemeNameForScheme(scheme));
            if (processingOptionsContainer.isSupported(paymentDetails.getScheme(), paymentDetails.getSource())) {
                checkServiceCode();
                return;
            }
        }

        Log.i(TAG, "card is not supported, reverting back");
        setState(ResolveCardState.CARD_NOT_SUPPORTED);
    }

    private void checkCvm() {
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();

        // can now check CVM from processing options
        Log.t(TAG, "checking processingOptions for scheme " + paymentDetails.getScheme() +
                ", using source " + paymentDetails.getSource());
        // The CVM comes from the source option for the current scheme and source, so it relies on
        // resolveCardScheme and any source change in checkServiceCode having happened first.
        // DEFAULT hands the decision to checkPinRequirements. PIN, SIGNATURE and NONE are stored
        // directly and then continue to requestOnlinePin.
        CustomerVerificationMethod sourceCvm = processingOptions.getSourceOption(paymentDetails.getScheme(), paymentDetails.getSource()).getCustomerVerificationMethod();
        Log.t(TAG, "cvm is " + sourceCvm);
        switch (sourceCvm) {
            case DEFAULT:
                checkPinRequirements();
                return;
            case PIN:
                paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.PIN_ONLINE);
                break;
            case SIGNATURE:
                paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.SIGNATURE);
                break;
            case NONE:
                paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
                break;
            default:
                return;
        }
        requestOnlinePin();
    }

    private void checkPinRequirements() {
        Log.t(TAG, "checking PIN requirements");

        MagstripeInformation magstripeInfo = (new PaymentDetailsMagstripeWrapper(transaction.getPaymentDetails())).getMagstripeInformation();
        boolean Pin_required = false;
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        // The checks run in priority order. A scheme rule forcing a magstripe PIN wins first. Next
        // comes a service code demanding a PIN, which rejects the card on an accessory without PIN
        // support. Last is PIN-when-feasible, which requires a PIN only if the accessory supports
        // one; otherwise the result stays false. Example: a PIN-when-feasible card on an accessory
        // without PIN ends as SIGNATURE, and the same card on a PIN-capable accessory ends as
        // PIN_ONLINE.
        PaymentDetailsSchemesContainer schemeContainer = new PaymentDetailsSchemesContainer(paymentDetails.getScheme());

        // verify if pin is required
        if (schemeContainer.isMagstripeForcePin()) {
            Log.i(TAG, "forcing online PIN per scheme rules");
            Pin_required = true;
        } else if (magstripeInfo.getServiceCode().serviceCodeIndicatesPINRequired()) {
            Log.i(TAG, "card requires PIN");
            Pin_required = true;
            if (!PaymentWorkflowHelper.accessorySupportsPin(transaction.getAccessory())) {
                setState(ResolveCardState.CARD_NOT_SUPPORTED);
                return;
            }
        } else if (magstripeInfo.getServiceCode().serviceCodeIndicatesPINWhenFeasible()) {
            Log.i(TAG, "card requires PIN when feasible");
            Pin_required = PaymentWorkflowHelper.accessorySupportsPin(transaction.getAccessory());
        }
        Log.t(TAG, "Pin is required by service code: " + Pin_required);

        paymentDetails.setCustomerVerificationDetailed(Pin_required ? PaymentDetailsCustomerVerificationDetailed.PIN_ONLINE : PaymentDetailsCustomerVerificationDetailed.SIGNATURE);
        Log.t(TAG, "cvm is now fixed to " + transaction.getPaymentDetails().getCustomerVerification());

        requestOnlinePin();
    }

    private void requestOnlinePin() {
        Log.t(TAG, "getOnlinePin");
        // With no online PIN required the payment starts at once. Accessory PIN support is checked
        // only when a PIN is actually needed.
        if (!PaymentWorkflowHelper.requiresOnlinePin(transaction)) {
            Log.t(TAG, "no PIN required, continuing with execute");
            execute();
            return;
        }
        if (!PaymentWorkflowHelper.accessorySupportsPin(transaction.getAccessory())) {
            Log.t(TAG, "accessory does not support online pin");
            setState(ResolveCardState.CARD_NOT_SUPPORTED);
            return;
        }

        Log.t(TAG, "online pin required, requesting now");
        PaymentDetailsSchemesContainer schemeContainer = new PaymentDetailsSchemesContainer(transaction.getPaymentDetails().getScheme());
        // Whether the PIN prompt may be bypassed is a scheme rule. Entering or bypassing a PIN
        // both lead to execute, and a bypass first switches verification to SIGNATURE so later
        // signature checks see it. Skipping goes to continueWithoutPin, and a failure fails the
        // transaction with ERROR_TERMINAL_ERROR.
        boolean bypass = schemeContainer.isMagstripeAllowPinBypass();
        currentProcess = getPaymentProcessor().createPinProcess(transaction, provider, bypass, new PaymentProcessorListener() {
            @Override
            public void onPinEntered() {
                execute();
            }

            @Override
            public void onFailed(MposError error) {
                fail(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }

            @Override
            public void onPinBypassed() {
                Log.d(TAG, "pin bypassed by user, now falling back to signature");
                DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
                paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.SIGNATURE);
                execute();
            }

            @Override
            public void onPinSkipped() {
                continueWithoutPin();
            }
        });
        currentProcess.run();
    }

    // --------------------------- OVERRIDDEN METHODS --------------------------------------------------------------//

    @Override
    protected void start() {
        Log.t(TAG, "starting...");
        // Cancels any scheduled return of the accessory display to its idle screen while the
        // workflow shows its prompts.
        transaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();

        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        // Verification starts at NONE and is only raised by checkCvm or checkPinRequirements once
        // the card passes the scheme and service code checks.
        paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
        showProcessingPrompt();
    }

    public void checkServiceCode() {

        MagstripeInformation magstripeInformation = (new PaymentDetailsMagstripeWrapper(transaction.getPaymentDetails())).getMagstripeInformation();
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        PaymentDetailsSchemesContainer schemeContainer = new PaymentDetailsSchemesContainer(paymentDetails.getScheme());

        Log.t(TAG, "checking service code availability");
        // A card without a service code cannot be evaluated and is rejected before any other
        // check.
        if (magstripeInformation.getServiceCode() == null) {
            Log.i(TAG, "no service code found on card, other card required");
            setState(ResolveCardState.CARD_NOT_SUPPORTED);
            return;
        }
        Log.t(TAG, "service code is " + magstripeInformation.getServiceCode().toString());
        Log.t(TAG, "checking for icc on card");
        // An insert is demanded only when the service code reports a chip, the swipe was not
        // already a chip fallback and ICC is an accepted source. A chip card on a setup without
        // ICC support carries on as magstripe.
        if (magstripeInformation.getServiceCode().serviceCodeIndicatesChipPresent()
                && !paymentDetails.isFallback()
                && processingOptions.isSourceSupported(PaymentDetailsSource.ICC)) {
            Log.i(TAG, "card has a chip, insert required");
            setState(ResolveCardState.INSERT_REQUIRED);
            return;
        }
        Log.t(TAG, "checking for good/services");
        // A scheme that limits magstripe service code checks skips the goods-and-services test. If
        // the card has no chip but was marked as a fallback, the fallback flag is cleared, its
        // reason is reset to UNKNOWN and the source becomes MAGNETIC_STRIPE. This happens before
        // checkCvm reads the source option.
        if (schemeContainer.isMagstripeLimitServiceCodeChecks() || magstripeInformation.getServiceCode().serviceCodeIndicatesGoodsAndServicesAllowed()) {
            if (!magstripeInformation.getServiceCode().serviceCodeIndicatesChipPresent() && paymentDetails.isFallback()) {
                Log.i(TAG, "card does not have a chip but we thought this was a magstripe fallback; setting to pure magstripe instead");
                transaction.getPaymentDetails().setFallback(false);
                transaction.getPaymentDetails().setFallbackReason(PaymentDetailsFallbackReason.UNKNOWN);
                transaction.getPaymentDetails().setSource(PaymentDetailsSource.MAGNETIC_STRIPE);
            }
            checkCvm();
            return;
        }
        Log.i(TAG, "goods/services are not allowed");
        setState(ResolveCardState.CARD_NOT_SUPPORTED);
    }
}
