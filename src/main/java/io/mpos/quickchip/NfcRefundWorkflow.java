/*
 * Runs a contactless refund on a card reader. It prompts for a card, then starts an NFC
 * transaction limited to the magstripe and chip interfaces that the card source allows, and turns
 * each reader callback into a workflow step. A contactless result (approved, declined or online
 * authorization) applies the matching cryptogram and sets the approval type. After a scheme
 * support check, it hands the transaction to online processing; a swiped or inserted card instead
 * starts the payment flow with new payment details. The contactlessDetected flag is cleared at
 * start and set by any contactless result, which turns later alternative-card events into no-ops.
 * When processing ends, a transaction typed OFFLINE shows its status and continues after a delay,
 * while any other finishes as approved.
 */
package io.mpos.quickchip;

import bolts.Task;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.core.processing.steps.OnlineProcessing;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.cardprocessing.ActiveInterfaceFilter;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.PaymentDetailsCustomerVerificationHelper;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsFallbackReason;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsMagstripeWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.TransactionExecuteRoute;
import io.mpos.shared.transactions.TransactionFlags;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

public class NfcRefundWorkflow extends AbstractPaymentWorkflow {

    // Set once the contactless card has produced a result; later alternative card events are ignored.
    private boolean contactlessDetected;

    public NfcRefundWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
    }

    private void presentCard() {
        // The state change goes out before the prompt, so listeners already see the transaction
        // waiting for a card while the reader asks for one.
        transaction.propagateStateChange(TransactionState.AWAITING_EXECUTION);

        // The NFC transaction starts only after the accessory confirms the present-card prompt. If
        // the prompt cannot be shown, the workflow ends with a terminal error and the reader is
        // never armed.
        PaymentWorkflowHelper.showPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory accessory, LocalizationPrompt localizationPrompt) {
                startNfcTransaction();
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                endWithCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        }, LocalizationPrompt.PRESENT_CARD, getTimeout());
    }

    private void handleApproved() {
        // Set before any branching, so an alternative-card callback that arrives later cannot
        // start a second payment flow.
        contactlessDetected = true;
        PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());

        // The TC is applied first, and a branch below may replace it: handleFalseOfflineApproval
        // overwrites it with the ARQC.
        PaymentWorkflowHelper.applyCryptogram(wrapper.getDataTc(), transaction);

        // startWorkflow resets the approval type to OFFLINE, so within this class ONLINE here
        // means handleOnlineAuthorization already ran for this card.
        if (transaction.getFlags().getApprovalType() == TransactionFlags.ApprovalType.ONLINE) {
            handleOnlineApproval();
        } else {
            handleFalseOfflineApproval();
        }
    }

    private void handleOnlineApproval() {
        Log.d("NFCRefundWorkflow", "Transaction approved online.");
        if (transaction.getExecuteRoute() == TransactionExecuteRoute.EXTERNAL) {
            runPostPaymentExternal();
        } else {
            runPostPaymentWorkflow();
        }
    }

    private void runPostPaymentWorkflow() {
        Log.d("NFCRefundWorkflow", "Executing post payment workflow");
        PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        // Only PENDING and APPROVED go on, both with the TC applied again. Any other status, for
        // example DECLINED, cancels the transaction as declined by card or terminal.
        if (transaction.getStatus() == TransactionStatus.PENDING) {
            PaymentWorkflowHelper.applyCryptogram(wrapper.getDataTc(), transaction);
            continueWorkflow();
        } else if (transaction.getStatus() == TransactionStatus.APPROVED) {
            PaymentWorkflowHelper.applyCryptogram(wrapper.getDataTc(), transaction);
            handlePostPayment();
        } else {
            cancelWithCode(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
        }
    }

    private void runPostPaymentExternal() {
        Log.d("NFCRefundWorkflow", "Executing post payment workflow with execute route external");
        PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        // Unlike the default route, there is no APPROVED branch here. Only PENDING continues, and
        // every other status, APPROVED included, is cancelled as declined.
        if (transaction.getStatus() == TransactionStatus.PENDING) {
            PaymentWorkflowHelper.applyCryptogram(wrapper.getDataTc(), transaction);
            continueWorkflow();
        } else {
            cancelWithCode(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
        }
    }

    private void handleFalseOfflineApproval() {
        Log.d("NFCRefundWorkflow", "Transaction falsely approved offline. Voiding transaction");
        // An offline approval is not kept as final. The approval type stays OFFLINE and the ARQC
        // replaces the TC from handleApproved. The transaction then goes through the support check
        // and online processing, and completeAfterApproval later takes the retry path.
        transaction.getFlags().setApprovalType(TransactionFlags.ApprovalType.OFFLINE);
        PaymentWorkflowHelper.applyCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataArqc(), transaction);
        verifyCardSupported();
    }

    protected void handleDeclined() {
        contactlessDetected = true;
        PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        PaymentWorkflowHelper.applyCryptogram(wrapper.getDataAac(), transaction);
        // An approval type of ONLINE left by an earlier online authorization is kept; any other
        // value is forced to OFFLINE.
        if (!transaction.getFlags().getApprovalType().equals(TransactionFlags.ApprovalType.ONLINE)) {
            transaction.getFlags().setApprovalType(TransactionFlags.ApprovalType.OFFLINE);
        }
        // The AAC is also stored as the ARQC, so anything that later reads the ARQC from these
        // payment details gets the decline cryptogram.
        wrapper.setDataArqc(wrapper.getDataAac());
        verifyCardSupported();
    }

    private void handleOnlineAuthorization() {
        contactlessDetected = true;
        // ONLINE is set before verifyCardSupported, so the customer verification computed below is
        // not overwritten with NONE, and completeAfterApproval later finishes the transaction as
        // approved.
        transaction.getFlags().setApprovalType(TransactionFlags.ApprovalType.ONLINE);
        PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        PaymentWorkflowHelper.applyCryptogram(wrapper.getDataArqc(), transaction);
        PaymentDetailsCustomerVerificationDetailed customerVerificationDetailed = PaymentDetailsCustomerVerificationHelper.getCustomerVerificationDetailed(transaction);
        transaction.getPaymentDetails().setCustomerVerificationDetailed(customerVerificationDetailed);
        verifyCardSupported();
    }

    private void verifyCardSupported() {
         // The scheme and source pair is looked up in the provider's processing options; an
         // unsupported pair goes to card resolution and never reaches online processing.
         if (!((DefaultProvider) transaction.getProvider()).getResourceHandler()
                 .getProcessingOptionsContainer()
                 .isSupported(transaction.getPaymentDetails().getScheme(), transaction.getPaymentDetails().getSource())) {
             handleResolveCardState(ResolveCardState.CARD_NOT_SUPPORTED);
         } else {
             // Only an online authorization keeps a customer verification result; declined and
             // offline-approved paths send NONE.
             if (transaction.getFlags().getApprovalType() != TransactionFlags.ApprovalType.ONLINE) {
                 transaction.getPaymentDetails().setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
             }
             startPaymentFlow();
         }
    }

    private void showCompletionThenRestart() {
        // Shows the completion status code on the reader and completes the workflow only after the
        // prompt succeeds.
        PaymentWorkflowHelper.showPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory accessory, LocalizationPrompt localizationPrompt) {
                completeWorkflow();
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                endWithCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        }, LocalizationPrompt.COMPLETED_WITH_STATUS, transaction.getStatusDetails().getCode());
    }

    private void retryAfterDelay() {
        // continueWorkflow runs two seconds later on a background thread, not on the prompt's
        // callback thread. If the sleep is interrupted, it never runs.
        Task.callInBackground(new Callable<Void>() {

            @Override
            public Void call() throws InterruptedException {
                Thread.sleep(2000);
                continueWorkflow();
                return null;
            }
        });
    }

    private void handleCardType(AbstractCardProcessingModule.CardType cardType, MagstripeInformation information) {

        // This repeats the check in the alternativeCard callback, so a direct call after a
        // contactless result also does nothing.
        if (contactlessDetected) {
            return;
        }
        switch (cardType) {
            case MAGSTRIPE:
                handleMagstripe(information);
                break;
            // A card type of ICC is handled as a magstripe fallback, while EMV starts a chip
            // payment flow.
            case ICC:
                handleMagstripeFallback();
                break;
            case EMV:
                handleIccCard();
                break;
            // UNKNOWN is only logged, and any card type without a case also falls through, with no
            // state change.
            case UNKNOWN:
                Log.e("NFCRefundWorkflow", "UNKNOWN cardType presented");
        }
    }

    protected void handlePinRequest(final PaymentAccessory paymentAccessory, DefaultTransaction transaction, PinInformation pinInformation) {
        // The state is set only when it differs, so repeated PIN updates during entry leave it as
        // it is.
        if (!TransactionState.AWAITING_PIN.equals(transaction.getState())) {
            transaction.setState(TransactionState.AWAITING_PIN);
        }
        PaymentWorkflowHelper.showPinUpdate(paymentAccessory, pinInformation);
    }

    void handleMagstripe(MagstripeInformation information) {
        // New payment details are built instead of reusing the transaction's. information must not
        // be null, because its masked account number is read below to find the scheme.
        DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
        paymentDetails.setSource(PaymentDetailsSource.MAGNETIC_STRIPE);
        PaymentDetailsMagstripeWrapper wrapper = new PaymentDetailsMagstripeWrapper(paymentDetails);
        wrapper.setMagstripeInformation(information);
        PaymentDetailsScheme scheme = CardHelper.schemeForAccountNumber(information.getMaskedAccountNumber(), true);
        wrapper.setSchemeName(PaymentDetailsSchemesContainer.schemeNameForScheme(scheme));
        paymentDetails.setScheme(scheme);
        startPaymentFlowWith(paymentDetails);
    }

    protected void failTransaction(DefaultTransaction transaction) {
        // The AAC is applied before ending, so the failed transaction carries the decline
        // cryptogram.
        PaymentWorkflowHelper.applyCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), transaction);
        endWithCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
    }

    protected void cancelTransaction(DefaultTransaction transaction, AbstractCardProcessingModule.CancelReason cancelReason) {
        PaymentWorkflowHelper.applyCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), transaction);
        TransactionStatusDetailsCodes code;
        // equals is called on the constant, so a null cancelReason does not throw; like any other
        // reason, it maps to the shopper-removed-card code.
        if (AbstractCardProcessingModule.CancelReason.USER_CANCELED.equals(cancelReason)) {
            code = TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED;
        } else if (AbstractCardProcessingModule.CancelReason.NFC_TIMED_OUT.equals(cancelReason)) {
            code = TransactionStatusDetailsCodes.ABORTED_PRESENT_CARD_TIMED_OUT;
        } else {
            code = TransactionStatusDetailsCodes.ABORTED_SHOPPER_REMOVED_CARD;
        }
        abortWithCode(code);
    }

    @Override
    protected void startWorkflow() {
        Log.i("NFCRefundWorkflow", "starting...");
        // Reset, so a restarted workflow accepts alternative-card events again. OFFLINE stays the
        // approval type unless an online authorization callback changes it.
        contactlessDetected = false;
        transaction.getFlags().setApprovalType(TransactionFlags.ApprovalType.OFFLINE);
        transaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();
        presentCard();
    }

    @Override
    protected void startPaymentFlow() {
        setPhase(WorkflowPhase.IN_PAYMENT);
        // Captured because inside the anonymous listeners "this" refers to the listener, not the
        // workflow.
        final NfcRefundWorkflow workflow = this;

        // onAuthorized, onCompleted and onFinished all lead to completeAfterApproval, while errors
        // and failures both end with the code from mapError. Transaction updates are ignored.
        workflow.onlineProcessing = new OnlineProcessing(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onAuthorized() {
                workflow.completeAfterApproval();
            }

            @Override
            public void onCompleted() {
                workflow.completeAfterApproval();
            }

            @Override
            public void onError(MposError error) {
                workflow.endWithCode(workflow.mapError(error, workflow.transaction));
            }

            @Override
            public void onFailure(MposError error) {
                workflow.endWithCode(workflow.mapError(error, workflow.transaction));
            }

            @Override
            public void onTransactionUpdated(DefaultTransaction previousTransaction, DefaultTransaction updatedTransaction) {

            }

            @Override
            public void onFinished() {
                workflow.completeAfterApproval();
            }
        });

        workflow.onlineProcessing.start();
    }

    void startNfcTransaction() {
        final NfcRefundWorkflow workflow = this;

        // The requested magstripe and chip interfaces are narrowed by cardSource, so only the
        // allowed ones stay active alongside the NFC read.
        EnumSet<AbstractCardProcessingModule.ActiveInterface> activeInterfaces = ActiveInterfaceFilter.filterActiveInterfaces(
                cardSource,
                EnumSet.of(
                        AbstractCardProcessingModule.ActiveInterface.MAGSTRIPE,
                        AbstractCardProcessingModule.ActiveInterface.ICC
                )
        );

        // Each callback receives a transaction parameter that shadows the workflow field;
        // identified uses that parameter for its payment details.
        transaction.getAccessory().getCardProcessingModule().startNFCTransaction(workflow.transaction, activeInterfaces, new CardProcessingStartTransactionListener() {
            @Override
            public void appSelection(PaymentAccessory paymentAccessory, DefaultTransaction transaction, List<ApplicationInformation> applications) {

            }

            @Override
            public void failure(PaymentAccessory paymentAccessory, DefaultTransaction transaction, MposError error) {
                workflow.failTransaction(transaction);
            }

            @Override
            public void cancel(PaymentAccessory paymentAccessory, DefaultTransaction transaction, AbstractCardProcessingModule.CancelReason cancelReason) {
                workflow.cancelTransaction(transaction, cancelReason);
            }

            @Override
            public void onlineAuthorization(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
                workflow.handleOnlineAuthorization();
            }

            @Override
            public void pinUpdate(PaymentAccessory paymentAccessory, DefaultTransaction transaction, PinInformation pinInformation, String[] text) {
                workflow.handlePinRequest(paymentAccessory, transaction, pinInformation);
            }

            @Override
            public boolean continueAfterIdentification(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
                // Processing always continues after the card is identified.
                return true;
            }

            @Override
            public void approved(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
                workflow.handleApproved();
            }

            @Override
            public void identified(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
                // Reaching identified ends the refund: the AAC is applied and the workflow stops
                // with a terminal error.
                PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
                PaymentWorkflowHelper.applyCryptogram(wrapper.getDataAac(), transaction);
                endWithCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }

            @Override
            public void declined(PaymentAccessory paymentAccessory, DefaultTransaction transaction) {
                workflow.handleDeclined();
            }

            @Override
            public void alternativeCard(PaymentAccessory paymentAccessory, DefaultTransaction transaction, AbstractCardProcessingModule.CardType cardType, MagstripeInformation magstripeInformation) {
                if (contactlessDetected) {
                    Log.t("NFCRefundWorkflow", "Skipping alternative card detection. We already have a contactless card");
                    return;
                }
                workflow.handleCardType(cardType, magstripeInformation);
            }

            @Override
            public void emvError(PaymentAccessory paymentAccessory, DefaultTransaction transaction, final AbstractCardProcessingModule.EmvErrorType errorType, final AbstractCardProcessingModule.FallbackStatus fallbackStatus) {
                // The EMV error is handled one second later on a background thread. errorType and
                // fallbackStatus are final so the Callable can capture them.
                Task.callInBackground(new Callable<Void>() {

                    @Override
                    public Void call() throws InterruptedException {
                        Thread.sleep(1000);
                        workflow.handleEmvError(errorType, fallbackStatus);
                        return null;
                    }
                });
            }
        });
    }

    void handleIccCard() {
        DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
        paymentDetails.setSource(PaymentDetailsSource.ICC);
        startPaymentFlowWith(paymentDetails);
    }

    void handleMagstripeFallback() {
        // Unlike handleMagstripe and handleIccCard, this marks the transaction's existing payment
        // details instead of creating new ones.
        transaction.getPaymentDetails().setFallback(true);
        transaction.getPaymentDetails().setFallbackReason(PaymentDetailsFallbackReason.CARD_ERROR);
        handleResolveCardState(ResolveCardState.MAGSTRIPE_FALLBACK_ALLOWED_REQUIRES_INDICATOR);
    }

    protected void handlePostPayment() {
        setPhase(WorkflowPhase.POST_PAYMENT);
        // The phase and state move to post-payment before the completion prompt, which then
        // completes the workflow.
        transaction.propagateStateChange(TransactionState.AWAITING_COMPLETION);
        showCompletionThenRestart();
    }

    void completeAfterApproval() {
        // OFFLINE results, such as a false offline approval or a decline with no prior online
        // authorization, show the status and retry. Anything else finishes as approved with
        // finishApproved(true).
        if (transaction.getFlags().getApprovalType().equals(TransactionFlags.ApprovalType.OFFLINE)) {
            showCompletionThenRetry();
        } else {
            finishApproved(true);
        }
    }

    void showCompletionThenRetry() {
        PaymentWorkflowHelper.showPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory accessory, LocalizationPrompt localizationPrompt) {
                // The delayed continuation starts only once the status prompt has been shown; a
                // prompt failure ends the workflow with a terminal error instead.
                retryAfterDelay();
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                endWithCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        }, LocalizationPrompt.COMPLETED_WITH_STATUS, transaction.getStatusDetails().getCode());
    }
}
