/*
 * Runs an EMV chip charge on the transaction's payment accessory as a chain of asynchronous
 * callbacks. startWorkflow resets customer verification, shows a processing prompt and then starts
 * card processing with a listener that sends each card-module event to a workflow step:
 * application selection, online authorization, approval, decline, cancellation or EMV error. Each
 * step starts only from the success callback of the accessory operation before it, so the order
 * comes from nesting callbacks, not from return values. Abort, cancel and completion first ask for
 * card removal while a card is present, then fall back to the superclass behaviour. All shared
 * state is kept on the transaction: its accessory, payment details, status and status details.
 */
package io.mpos.quickchip;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.errors.MposError;
import io.mpos.errors.MposRuntimeException;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessListener;
import io.mpos.shared.accessories.modules.listener.InteractionApplicationSelectionListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.PaymentDetailsCustomerVerificationHelper;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.util.List;

public class PaymentEmvChargeWorkflow extends AbstractPaymentWorkflow {

    public PaymentEmvChargeWorkflow(DefaultProvider provider,  DefaultTransaction transaction) {
        super(provider, transaction);
    }

    /**
     * Shows the processing prompt again before the chosen application goes back to the card
     * module. If the prompt fails, the workflow aborts and the module is never resumed.
     */
    private void processSelectedApplication(final ApplicationInformation information) {
        PaymentWorkflowHelper.showPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory accessory, LocalizationPrompt localizationPrompt) {
                continueWithApplication(information);
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                abortWorkflow();
            }
        }, LocalizationPrompt.PROCESSING_TRANSACTION);
    }

    /**
     * The prompt rows are localised for the accessory's locale and centred to the display's line
     * width. The state changes to AWAITING_APPLICATION_SELECTION before the interaction module is
     * asked, so listeners see the wait before the shopper is prompted.
     */
    private void selectApplication(List<ApplicationInformation> applicationInformations) {
        String[] rows = LocalizationServer.getInstance().getCenteredLocalizationArray(transaction.getAccessory().getLocale(),
                transaction.getAccessory().getDisplayModule().getLineWidth(), LocalizationPrompt.APPLICATION_SELECTION);
        transaction.propagateStateChange(TransactionState.AWAITING_APPLICATION_SELECTION);
        transaction.getAccessory().getInteractionModule().requestApplicationSelection(applicationInformations, rows, new InteractionApplicationSelectionListener() {
            @Override
            public void success(Accessory accessory, List<ApplicationInformation> applicationInformations, ApplicationInformation selectedApplication) {
                processSelectedApplication(selectedApplication);
            }

            @Override
            public void failure(Accessory accessory, List<ApplicationInformation> applicationInformations, MposError error) {
                abortWorkflow();
            }
        });
    }

    private void continueWithApplication(final ApplicationInformation applicationInformation) {
        // Only failure leads anywhere from here: it aborts the workflow. Success starts no
        // follow-up step in this method.
        transaction.getAccessory().getCardProcessingModule().continueTransactionWithAppSelection(transaction, applicationInformation, new GenericOperationSuccessFailureListener<PaymentAccessory, DefaultTransaction>() {
            @Override
            public void onOperationSuccess(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction) {
                // Intentionally empty
            }

            @Override
            public void onOperationFailure(PaymentAccessory paymentAccessory, MposError error) {
                abortWorkflow();
            }
        });
    }

    private void executeTransaction() {
        AbstractPaymentAccessory paymentAccessory = transaction.getAccessory();
        // The state moves to AWAITING_EXECUTION before the prompt. A prompt failure ends with
        // ERROR_TERMINAL_ERROR and card processing is never started.
        transaction.propagateStateChange(TransactionState.AWAITING_EXECUTION);
        // Display "processing transaction" message
        PaymentWorkflowHelper.showPrompt(paymentAccessory, new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory accessory, LocalizationPrompt localizationPrompt) {
                startCardProcessing();
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                finishWithCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        }, LocalizationPrompt.PROCESSING_TRANSACTION);
    }

    private void startCardProcessing() {
        PaymentAccessory paymentAccessory = transaction.getAccessory();
        Integer transactionCounter;
        // Only MposRuntimeException is caught. In that case a null counter is passed to
        // startTransaction, and any other exception from the lookup propagates out of this method.
        try{
            transactionCounter = getProvider().getResourceHandler().getWhitelistAccessoryForAccessory(paymentAccessory).getTransactionCounter();
        }catch (MposRuntimeException e){
            transactionCounter = null;
        }

        // Each callback below maps one card-module event onto a workflow step. Most of those steps
        // (resolveCard, handleEmvError, performOnlineAuthorization, finishWithCode,
        // cancelWithCode, resetWorkflow) come from the superclass.
        paymentAccessory.getCardProcessingModule().startTransaction(transaction, new CardProcessingStartTransactionListener() {
            @Override
            public void identified(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction) {
                // An identified event is always resolved as CARD_NOT_SUPPORTED here.
                resolveCard(ResolveCardState.CARD_NOT_SUPPORTED);
            }

            @Override
            public void approved(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction) {
                finishApprovedTransaction();
            }

            @Override
            public void declined(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction) {
                handleDeclined();
            }

            @Override
            public void pinUpdate(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction, PinInformation pinInformation, String[] lines) {
                // Only the PIN information is passed on; the display lines supplied with the event
                // are not used.
                PaymentWorkflowHelper.handlePinUpdate(paymentAccessory, pinInformation);

            }

            @Override
            public void appSelection(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction, List<ApplicationInformation> applicationInformations){
                selectApplication(applicationInformations);
            }

            @Override
            public void alternativeCard(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction, AbstractCardProcessingModule.CardType cardType, MagstripeInformation magstripeInformation) {
                // Intentionally empty
            }

            @Override
            public void emvError(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction, AbstractCardProcessingModule.EmvErrorType emvErrorType, AbstractCardProcessingModule.FallbackStatus fallbackStatus) {
                handleEmvError(emvErrorType, fallbackStatus);
            }

            @Override
            public boolean continueAfterIdentification(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction){
                // Processing continues only if the processing options support the scheme and
                // source pair read from the payment details. The provider is cast to
                // DefaultProvider, so a provider of another type would throw ClassCastException
                // here.
                return (((DefaultProvider) defaultTransaction.getProvider()).getResourceHandler().getProcessingOptionsContainer().isSupported(defaultTransaction.getPaymentDetails().getScheme(),defaultTransaction.getPaymentDetails().getSource()));
            }

            @Override
            public void onlineAuthorization(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction) {
                Log.d("PaymentEmvChargeWorkflow", "going online");
                // The ARQC ICC data and the detailed customer verification are both written into
                // the transaction before performOnlineAuthorization runs, so the authorization
                // step can read them from the payment details.
                PaymentWorkflowHelper.storeIccData(new PaymentDetailsIccWrapper(defaultTransaction.getPaymentDetails()).getDataArqc(), defaultTransaction);
                PaymentDetailsCustomerVerificationDetailed customerVerificationDetailed = PaymentDetailsCustomerVerificationHelper.getCustomerVerificationDetailed(transaction);
                transaction.getPaymentDetails().setCustomerVerificationDetailed(customerVerificationDetailed);
                performOnlineAuthorization();
            }

            @Override
            public void cancel(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction, AbstractCardProcessingModule.CancelReason reason) {
                PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(defaultTransaction.getPaymentDetails());
                // AAC data is stored for every cancel reason before the switch runs, so
                // cancellations keep the card's final cryptogram data.
                PaymentWorkflowHelper.storeIccData(iccWrapper.getDataAac(), defaultTransaction);
                switch(reason) {
                    case CARD_REMOVED:
                        cancelWithCode(TransactionStatusDetailsCodes.ABORTED_SHOPPER_REMOVED_CARD);
                        break;
                    case USER_CANCELED:
                        cancelWithCode(TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED);
                        break;
                    // An UNKNOWN reason resets the workflow instead of cancelling with a status
                    // code.
                    case UNKNOWN:
                        Log.w("PaymentEmvChargeWorkflow", "cancelReason == UNKNOWN");
                        resetWorkflow();
                        break;
                }
            }

            @Override
            public void failure(PaymentAccessory paymentAccessory, DefaultTransaction defaultTransaction, MposError error) {
                PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(defaultTransaction.getPaymentDetails());
                // As with cancel, the AAC data is stored first, and then the transaction ends as a
                // terminal error.
                PaymentWorkflowHelper.storeIccData(iccWrapper.getDataAac(), defaultTransaction);
                finishWithCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }

        }, transactionCounter);
    }


    /**
     * Card approval alone is not enough: the transaction status must still be PENDING. In that
     * case the TC data is stored and the shopper is asked to remove the card before completion.
     * Any other status stores the AAC data and declines with DECLINED_CARD_OR_TERMINAL_DECLINED.
     */
    private void finishApprovedTransaction() {
        Log.d("PaymentEmvChargeWorkflow", "Transaction approved online.Executing post payment workflow.");
        PaymentDetailsIccWrapper iccDetails = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        if (transaction.getStatus() == TransactionStatus.PENDING) {
            PaymentWorkflowHelper.storeIccData(iccDetails.getDataTc(), transaction);
            removeCardThenFinish();
        } else {
            PaymentWorkflowHelper.storeIccData(iccDetails.getDataAac(), transaction);
            declineWithCode(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
        }
    }

    /**
     * The AAC data is stored first. If the transaction was unable to go online, the result is
     * reported as ERROR_SERVER_UNAVAILABLE instead of a card or terminal decline.
     */
    protected void handleDeclined() {
        PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        PaymentWorkflowHelper.storeIccData(iccWrapper.getDataAac(), transaction);

        if (transaction.isUnableToGoOnline()) {
            finishWithCode(TransactionStatusDetailsCodes.ERROR_SERVER_UNAVAILABLE);
        } else {
            declineWithCode(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
        }
    }

    /**
     * This path uses the plain REMOVE_CARD prompt (withStatus false) and then runs
     * completeAfterRemoval once the card is gone or found absent.
     */
    private void removeCardThenFinish() {
        promptCardRemoval(false, new GenericOperationSuccessListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory accessory, Void result) {
                completeAfterRemoval();
            }
        });
    }

    /**
     * Delays the superclass abort until the card has been removed. The failure paths in
     * promptCardRemoval and waitForCardRemoval call the superclass abort directly, so they never
     * re-enter this override.
     */
    @Override
    protected void abortTransaction(final MposError causeOfAbort) {
        promptCardRemoval(true, new GenericOperationSuccessListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory accessory, Void result) {
                PaymentEmvChargeWorkflow.super.abortTransaction(causeOfAbort);
            }
        });
    }

    void waitForCardRemoval(final GenericOperationSuccessListener<Accessory, Void> listener) {
        // The phase is set to POST_PAYMENT even when no card is present, so callers reach the
        // post-payment phase on both branches.
        setPhase(WorkflowPhase.POST_PAYMENT);
        if (transaction.getAccessory() != null && transaction.getAccessory().isCardPresent()) {
            transaction.propagateStateChange(TransactionState.AWAITING_CARD_REMOVAL);
            transaction.getAccessory().getCardProcessingModule().detectCardRemoval(new CardProcessingRemoveCardListener() {

                @Override
                public void success(PaymentAccessory paymentAccessory) {
                    // The removal is reported with a null result, which matches the Void type of
                    // the listener.
                    listener.onOperationSuccess(paymentAccessory, null);
                }

                @Override
                public void cancel(PaymentAccessory paymentAccessory, AbstractCardProcessingModule.CancelReason reason) {
                    // A cancel during removal detection ends the transaction as
                    // ABORTED_MERCHANT_ABORTED. The listener is not called, so the step waiting on
                    // removal never runs.
                    cancelWithCode(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
                }

                @Override
                public void failure(PaymentAccessory paymentAccessory, MposError mposError) {
                    // Removal detection failed, so the superclass abort runs directly without
                    // prompting for card removal again.
                    PaymentEmvChargeWorkflow.super.abortTransaction(mposError);
                }
            });
        } else {
            // card is not present, no need to wait anymore
            listener.onOperationSuccess(transaction.getAccessory(), null);
        }
    }

    /**
     * The listener runs only after the prompt has been shown and the card removed, or right away
     * when there is no accessory or no card. In that case the accessory passed to it may be null.
     */
    void promptCardRemoval(final boolean withStatus, final GenericOperationSuccessListener<Accessory, Void> listener) {
        // withStatus selects the removal prompt that also shows the transaction's status
        if (transaction.getAccessory() != null && transaction.getAccessory().isCardPresent()) {
            LocalizationPrompt prompt = withStatus ? LocalizationPrompt.REMOVE_CARD_WITH_STATUS : LocalizationPrompt.REMOVE_CARD;
            PaymentWorkflowHelper.showPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
                @Override
                public void onOperationSuccess(Accessory accessory, LocalizationPrompt localizationPrompt) {
                    waitForCardRemoval(listener);
                }

                @Override
                public void onOperationFailure(Accessory accessory, MposError error) {
                    // A prompt failure goes straight to the superclass abort and skips waiting for
                    // removal.
                    PaymentEmvChargeWorkflow.super.abortTransaction(error);
                }
            }, prompt, transaction.getStatusDetails().getCode());
        } else {
            // card is not present, no need to wait anymore
            listener.onOperationSuccess(transaction.getAccessory(), null);
        }
    }

    @Override
    protected void startWorkflow() {
        Log.t("PaymentEmvChargeWorkflow", "starting workflow: " + this);
        // The pending idle-screen timeout is cancelled so the idle screen does not replace the
        // workflow's prompts.
        transaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();
        // Starts from NONE, so customer verification stays NONE unless onlineAuthorization later
        // sets the detailed value.
        transaction.getPaymentDetails().setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
        executeTransaction();
    }

    @Override
    protected void cancelWorkflow() {
        // The superclass cancel runs only after removal succeeds or no card is present. If removal
        // detection is cancelled or fails, control goes to cancelWithCode or the superclass abort
        // instead.
        promptCardRemoval(true, new GenericOperationSuccessListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory accessory, Void result) {
                PaymentEmvChargeWorkflow.super.cancelWorkflow();
            }
        });
    }

    @Override
    protected void completeWorkflow() {
        // Completion waits on the same removal sequence with the status prompt. The superclass
        // completeWorkflow is therefore reached only through a successful or unnecessary removal.
        promptCardRemoval(true, new GenericOperationSuccessListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory accessory, Void result) {
                PaymentEmvChargeWorkflow.super.completeWorkflow();
            }
        });
    }
}
