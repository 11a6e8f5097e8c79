/*
 * Runs a chip-card payment on a card reader as a chain of asynchronous callbacks. It shows a
 * processing prompt, starts the card-processing module's transaction, and reacts to its events:
 * application selection, online authorization, decline, cancel and errors. From there it runs
 * authorization and online processing, then signature and online PIN checks, then post-payment.
 * Each step is stored in the inherited `process` field before `start()`, and its listener calls
 * the next step. Completion, cancel and abort are overridden so the superclass version runs only
 * once the card is absent or has been removed.
 */
package io.mpos.quickchip;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.cardprocessing.CardRemovalWaiter;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.accessory.workflow.listener.VerificationListener;
import io.mpos.accessory.workflow.process.AuthorizationProcess;
import io.mpos.accessory.workflow.process.OnlinePinVerificationProcess;
import io.mpos.core.processing.steps.OnlineProcessing;
import io.mpos.accessory.workflow.process.PostPaymentProcess;
import io.mpos.accessory.workflow.process.SignatureVerificationProcess;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.errors.MposRuntimeException;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessCancelFailureListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessListener;
import io.mpos.shared.accessories.modules.listener.InteractionApplicationSelectionListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.PaymentDetailsCustomerVerificationHelper;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.TransactionExecuteRoute;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.util.List;

/**
 * Moves through the inherited workflow phases with `setPhase`: `IN_PAYMENT` when going online, and
 * `POST_PAYMENT` for verification and completion.
 */
public class QuickChipIccWorkflow extends AbstractPaymentWorkflow {

    /**
     * Built once from the accessory the transaction holds at construction and reused for every
     * removal wait in `awaitCardRemoval`.
     */
    private CardRemovalWaiter cardRemovalWaiter;

    public QuickChipIccWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
        cardRemovalWaiter = new CardRemovalWaiter(transaction.getAccessory());
    }

    /**
     * Entry point: it resets customer verification to `NONE`, so only `onlineAuthorization` later
     * fills in a computed value. It also stops any timed switch to the idle screen before the
     * processing prompt is shown.
     */
    @Override
    protected void startWorkflow() {
        Log.t("QuickChipICCWorkflow", "starting workflow: " + this);
        transaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();
        transaction.getPaymentDetails().setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE);
        startCardProcessing();
    }

    /**
     * Defers the superclass completion until the card is out, showing the removal prompt together
     * with the status code.
     */
    @Override
    protected void completeTransaction() {
        removeCardThen(true, new GenericOperationSuccessListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory source, Void result) {
                QuickChipIccWorkflow.super.completeTransaction();
            }
        });
    }

    /**
     * Like completion, cancelling waits for card removal with the status prompt before the
     * superclass cancel runs.
     */
    @Override
    protected void cancelWorkflow() {
        removeCardThen(true, new GenericOperationSuccessListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory source, Void result) {
                QuickChipIccWorkflow.super.cancelWorkflow();
            }
        });
    }

    /**
     * Reached after online PIN verification succeeds. A rejection aborts with the error already
     * stored on the transaction, so it passes through the overridden `abortWithError` and its
     * card-removal step.
     */
    protected void runPostPayment() {
        setPhase(WorkflowPhase.POST_PAYMENT);
        process = new PostPaymentProcess(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onFailure(MposError error) {
                finishWithError(statusCodeForError(error, transaction));
            }

            @Override
            public void onSuccess() {
                completeTransaction();
            }

            @Override
            public void onRejected() {
                abortWithError(transaction.getError());
            }

        });
        process.start();
    }

    private void finishExternalOnlineApproval() {
        Log.d("QuickChipICCWorkflow", "Transaction approved online - Route external");

        // On the external route PENDING goes on to verification, APPROVED completes, and any
        // other status is declined.
        if (transaction.getStatus() == TransactionStatus.PENDING) {
            verifySignature();
        } else if (transaction.getStatus() == TransactionStatus.APPROVED) {
            completeApprovedTransaction();
        } else {
            declineTransaction();
        }
    }

    /**
     * Uses the same status mapping as the external route: `PENDING` goes to signature and PIN
     * checks, `APPROVED` completes, and anything else declines.
     */
    private void finishInternalOnlineApproval() {
        Log.d("QuickChipICCWorkflow", "Transaction approved online - Route internal");

        if (transaction.getStatus() == TransactionStatus.PENDING) {
            verifySignature();
        } else if (transaction.getStatus() == TransactionStatus.APPROVED) {
            completeApprovedTransaction();
        } else {
            declineTransaction();
        }
    }

    /**
     * Records the AAC cryptogram from the ICC data before declining, so the decline carries the
     * card's refusal cryptogram. The online-PIN refusal path declines without this recording step.
     */
    protected void declineTransaction() {
        PaymentWorkflowHelper.recordCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), transaction);
        declineWith(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
    }

    /**
     * Sets `AWAITING_COMPLETION` first; `completeTransaction` may then move the state on to
     * `AWAITING_CARD_REMOVAL` if a card is still inserted.
     */
    private void completeApprovedTransaction() {
        setPhase(WorkflowPhase.POST_PAYMENT);
        transaction.propagateStateChange(TransactionState.AWAITING_COMPLETION);
        completeTransaction();
    }

    /**
     * First step after a `PENDING` online result. It prepares customer verification, then either
     * skips straight to online PIN or runs signature verification. A refused signature aborts as
     * merchant-aborted, and a process failure is handled as a decline.
     */
    private void verifySignature() {
        setPhase(WorkflowPhase.POST_PAYMENT);
        prepareCustomerVerification();

        if (!PaymentWorkflowHelper.requiresSignature(transaction)) {
            verifyOnlinePin();
        } else {
            process = new SignatureVerificationProcess(transaction, provider, QuickChipIccWorkflow.this, new VerificationListener() {

                @Override
                public void onVerificationResult(boolean verified) {
                    if (verified) {
                        Log.d("QuickChipICCWorkflow", "signature verified, we continue now");
                        verifyOnlinePin();
                    } else {
                        Log.d("QuickChipICCWorkflow", "signature was NOT verified, aborting now");
                        // The error is set before `finishAborted` so the aborted transaction
                        // carries a reason.
                        transaction.setError(new DefaultMposError(ErrorType.TRANSACTION_ABORTED, "transaction aborted by merchant"));
                        finishAborted(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
                    }
                }
            }, new PaymentProcessorListener() {
                @Override
                public void onFailure(MposError error) {
                    handleDeclined();
                }
            });
            process.start();
        }
    }

    /**
     * Second verification step. If online PIN is not required, control returns to the superclass
     * through `continueAfterVerification`; otherwise a verified PIN leads to `runPostPayment` and
     * a refused one declines.
     */
    private void verifyOnlinePin() {
        setPhase(WorkflowPhase.POST_PAYMENT);
        if (!PaymentWorkflowHelper.requiresOnlinePinVerification(transaction)) {
            continueAfterVerification();
        } else {
            process = new OnlinePinVerificationProcess(transaction, provider, QuickChipIccWorkflow.this, new VerificationListener() {

                @Override
                public void onVerificationResult(boolean verified) {
                    if (verified) {
                        runPostPayment();
                    } else {
                        declineWith(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
                    }
                }
            }, new PaymentProcessorListener() {
                @Override
                public void onFailure(MposError error) {
                    handleDeclined();
                }
            });
            process.start();
        }
    }

    /**
     * Shows the processing prompt before continuing with the chosen application. If the display
     * fails, the application is not continued and the failure is treated like a failed selection.
     */
    private void startApplicationProcessing(final ApplicationInformation information) {
        PaymentWorkflowHelper.displayPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory source, LocalizationPrompt result) {
                continueWithApplication(information);
            }

            @Override
            public void onOperationFailure(Accessory source, MposError error) {
                handleApplicationSelectionFailure();
            }
        }, LocalizationPrompt.PROCESSING_TRANSACTION);
    }

    /**
     * Hands the chosen application back to the card module. Success does nothing here, and failure
     * is handled as a selection failure.
     */
    private void continueWithApplication(ApplicationInformation information) {
        transaction.getAccessory().getCardProcessingModule().continueTransactionWithAppSelection(transaction, information, new GenericOperationSuccessFailureListener<PaymentAccessory, DefaultTransaction>() {
            @Override
            public void onOperationFailure(PaymentAccessory source, MposError error) {
                handleApplicationSelectionFailure();
            }

            @Override
            public void onOperationSuccess(PaymentAccessory source, DefaultTransaction result) {

            }
        });
    }

    /**
     * Gate used before completion, cancel and abort. With no accessory, or no card present, the
     * listener runs at once with a null result. Otherwise the state becomes
     * `AWAITING_CARD_REMOVAL`, a removal prompt is shown, and the wait starts only after the
     * prompt succeeds.
     */
    private void removeCardThen(final boolean withStatus, final GenericOperationSuccessListener<Accessory, Void> listener) {
        if ((transaction.getAccessory() == null) || !transaction.getAccessory().isCardPresent()) {
            listener.onOperationSuccess(transaction.getAccessory(), null);
            return;
        }

        // `withStatus` chooses between the two prompt texts; the status-details code is passed to
        // the display call in both cases.
        LocalizationPrompt prompt = withStatus ? LocalizationPrompt.REMOVE_CARD_WITH_STATUS : LocalizationPrompt.REMOVE_CARD;
        transaction.propagateStateChange(TransactionState.AWAITING_CARD_REMOVAL);
        PaymentWorkflowHelper.displayPromptWithStatus(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory source, LocalizationPrompt result) {
                awaitCardRemoval(listener);
            }

            @Override
            public void onOperationFailure(Accessory source, MposError error) {
                // Calls the superclass abort directly, because the overridden `abortWithError`
                // would call `removeCardThen` again and loop.
                QuickChipIccWorkflow.super.abortWithError(error);
            }
        }, prompt, transaction.getStatusDetails().getCode());
    }

    /**
     * The selection title is centered to the display's line width and locale before the state
     * changes to `AWAITING_APPLICATION_SELECTION`. A successful choice continues through
     * `startApplicationProcessing`.
     */
    private void requestApplicationSelection(List<ApplicationInformation> applications) {
        String[] centeredLocalizationArray = LocalizationServer.getInstance().getCenteredLocalizationArray(
                transaction.getAccessory().getLocale(),
                transaction.getAccessory().getDisplayModule().getLineWidth(),
                LocalizationPrompt.APPLICATION_SELECTION);
        transaction.propagateStateChange(TransactionState.AWAITING_APPLICATION_SELECTION);
        transaction.getAccessory().getInteractionModule().requestApplicationSelection(applications, centeredLocalizationArray, new InteractionApplicationSelectionListener() {
            @Override
            public void success(Accessory accessory, List<ApplicationInformation> applications, ApplicationInformation selectedApplication) {
                startApplicationProcessing(selectedApplication);
            }

            @Override
            public void failure(Accessory accessory, List<ApplicationInformation> applications, MposError error) {
                handleApplicationSelectionFailure();
            }
        });
    }

    /**
     * Shows a prompt without waiting for it; success and failure of the display are both ignored.
     */
    private void showPrompt(LocalizationPrompt prompt) {
        PaymentWorkflowHelper.displayPrompt(transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory source, LocalizationPrompt result) {

            }

            @Override
            public void onOperationFailure(Accessory source, MposError error) {

            }
        }, prompt);
    }

    /**
     * A removal-wait failure aborts directly on the superclass, skipping the removal gate. A
     * cancel calls nothing, so the listener does not run in that case.
     */
    private void awaitCardRemoval(final GenericOperationSuccessListener<Accessory, Void> listener) {
        cardRemovalWaiter.waitForCardRemoval(new GenericOperationSuccessCancelFailureListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory accessory, Void resultObject) {
                listener.onOperationSuccess(accessory, null);
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                QuickChipIccWorkflow.super.abortWithError(error);
            }

            @Override
            public void onOperationCancel(Accessory accessory) {

            }
        }, true);
    }

    /**
     * The only caller passes `false`, so `unableToGoOnline` becomes true. The card module's later
     * `declined` callback reads this flag to choose online processing over a plain decline.
     * `onFinished` does nothing, so further progress comes through the card module's listener.
     */
    protected void goOnline(boolean isNfc) {
        transaction.setUnableToGoOnline(!isNfc);

        process = new AuthorizationProcess(transaction, isNfc, provider, this, new PaymentProcessorListener() {
            @Override
            public void onFailure(MposError error) {
                finishWithError(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }

            @Override
            public void onFinished() {
            }
        });
        process.start();
    }

    /**
     * Sets `AWAITING_EXECUTION` and starts the card transaction only after the processing prompt
     * is displayed; a display failure ends the transaction with a terminal error.
     */
    private void startCardProcessing() {
        AbstractPaymentAccessory accessory = transaction.getAccessory();
        transaction.propagateStateChange(TransactionState.AWAITING_EXECUTION);
        PaymentWorkflowHelper.displayPrompt(accessory, new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory source, LocalizationPrompt result) {
                startTransaction();
            }

            @Override
            public void onOperationFailure(Accessory source, MposError error) {
                finishWithError(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        }, LocalizationPrompt.PROCESSING_TRANSACTION);
    }

    /**
     * Looks up the reader's whitelist entry to get its transaction counter and passes it to the
     * card module.
     */
    private void startTransaction() {
        final PaymentAccessory accessory = transaction.getAccessory();

        Integer transactionCounter = null;
        try {
            // If the lookup throws `MposRuntimeException`, the counter stays null and is passed on
            // as null.
            transactionCounter = getProvider().getResourceHandler().getWhitelistAccessoryForAccessory(accessory).getTransactionCounter();
        } catch (MposRuntimeException e) {
            // the transaction counter stays null
        }

        accessory.getCardProcessingModule().startTransaction(transaction, new CardProcessingStartTransactionListener() {

            @Override
            public void appSelection(PaymentAccessory accessory, DefaultTransaction transaction, List<ApplicationInformation> applications) {
                requestApplicationSelection(applications);
            }

            @Override
            public boolean continueAfterIdentification(PaymentAccessory accessory, DefaultTransaction transaction) {
                // Processing goes on only when the provider's processing options support the
                // card's scheme and source.
                return ((DefaultProvider) transaction.getProvider()).getResourceHandler().getProcessingOptionsContainer().isSupported(transaction.getPaymentDetails().getScheme(), transaction.getPaymentDetails().getSource());
            }

            @Override
            public void onlineAuthorization(PaymentAccessory accessory, DefaultTransaction transaction) {
                Log.d("QuickChipICCWorkflow", "Going online");
                // The ARQC cryptogram is recorded before authorization starts, while the ICC data
                // still holds it.
                PaymentWorkflowHelper.recordCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataArqc(), transaction);
                // Verification detail is computed from the workflow's own transaction, not from
                // the callback parameter, and replaces the `NONE` set at start.
                PaymentDetailsCustomerVerificationDetailed customerVerificationDetailed = PaymentDetailsCustomerVerificationHelper.getCustomerVerificationDetailed(QuickChipIccWorkflow.this.transaction);
                QuickChipIccWorkflow.this.transaction.getPaymentDetails().setCustomerVerificationDetailed(customerVerificationDetailed);
                goOnline(false);
            }

            @Override
            public void alternativeCard(PaymentAccessory accessory, DefaultTransaction transaction, AbstractCardProcessingModule.CardType cardType, MagstripeInformation fallbackMagstripeInformation) {

            }

            @Override
            public void approved(PaymentAccessory accessory, DefaultTransaction transaction) {
                // Shouldn't happen
                Log.d("QuickChipICCWorkflow", "Transaction falsely approved offline. Voiding transaction");
                // An offline approval is treated as an error: the TC cryptogram is recorded, then
                // the transaction finishes with `ERROR_APPROVED_OFFLINE` instead of completing.
                PaymentWorkflowHelper.recordCryptogram(new PaymentDetailsIccWrapper(QuickChipIccWorkflow.this.transaction.getPaymentDetails()).getDataTc(), QuickChipIccWorkflow.this.transaction);
                finishWithError(TransactionStatusDetailsCodes.ERROR_APPROVED_OFFLINE);
            }

            @Override
            public void declined(PaymentAccessory accessory, DefaultTransaction transaction) {
                Log.d("QuickChipICCWorkflow", "Terminal declined");
                // Worked trace: `onlineAuthorization` calls `goOnline(false)`, which sets the flag
                // to true, so the later card decline takes this branch. Online processing then
                // decides the result. If the flag is false, the AAC is recorded and the decline is
                // handled directly.
                if (QuickChipIccWorkflow.this.transaction.isUnableToGoOnline()) {
                    // Both calls start back to back: the removal prompt runs asynchronously while
                    // online processing begins.
                    promptAfterCardRemoval();
                    processOnlineAuthorization();
                } else {
                    PaymentWorkflowHelper.recordCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), QuickChipIccWorkflow.this.transaction);
                    handleDeclined();
                }
            }

            @Override
            public void identified(PaymentAccessory accessory, DefaultTransaction transaction) {
                // An identified-only result resolves the card with `CARD_NOT_SUPPORTED`.
                resolveCard(ResolveCardState.CARD_NOT_SUPPORTED);
            }

            @Override
            public void failure(PaymentAccessory accessory, DefaultTransaction transaction, MposError error) {
                PaymentWorkflowHelper.recordCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), transaction);
                finishWithError(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }

            @Override
            public void emvError(PaymentAccessory accessory, DefaultTransaction transaction, AbstractCardProcessingModule.EmvErrorType emvErrorType, AbstractCardProcessingModule.FallbackStatus fallbackStatus) {
                handleEmvError(emvErrorType, fallbackStatus);
            }

            @Override
            public void pinUpdate(PaymentAccessory accessory, DefaultTransaction transaction, PinInformation information, String[] text) {
                PaymentWorkflowHelper.displayPinUpdate(accessory, information);
            }

            @Override
            public void cancel(PaymentAccessory accessory, DefaultTransaction transaction, AbstractCardProcessingModule.CancelReason cancelReason) {
                // The AAC is recorded for every cancel before branching. A reason other than the
                // three listed gets no further handling.
                PaymentWorkflowHelper.recordCryptogram(new PaymentDetailsIccWrapper(transaction.getPaymentDetails()).getDataAac(), transaction);
                switch (cancelReason) {
                    case USER_CANCELED:
                        finishAborted(TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED);
                        break;
                    case CARD_REMOVED:
                        finishAborted(TransactionStatusDetailsCodes.ABORTED_SHOPPER_REMOVED_CARD);
                        break;
                    case UNKNOWN:
                        Log.w("QuickChipICCWorkflow", "cancelReason == UNKNOWN");
                        handleUnknownCancel();
                        break;
                }
            }
        }, transactionCounter);
    }

    /**
     * Waits for removal without the status code, then picks the prompt from the state at that
     * moment. Online processing runs meanwhile and may have moved it to `AWAITING_SIGNATURE` or
     * `AWAITING_IDENTIFICATION`.
     */
    private void promptAfterCardRemoval() {
        removeCardThen(false, new GenericOperationSuccessListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory source, Void result) {
                if (transaction.getState() == TransactionState.AWAITING_SIGNATURE) {
                    showPrompt(LocalizationPrompt.PROVIDE_SIGNATURE);
                } else if (transaction.getState() == TransactionState.AWAITING_IDENTIFICATION) {
                    showPrompt(LocalizationPrompt.PROVIDE_IDENTIFICATION);
                } else {
                    showPrompt(LocalizationPrompt.PROCESSING_TRANSACTION);
                }
            }
        });
    }

    /**
     * Online step taken after a card decline in the flagged case. `onContinue` and `onSuccess`
     * both go to `handleOnlineApproval`, where the transaction status decides the outcome. A
     * rejection declines with the AAC recorded.
     */
    private void processOnlineAuthorization() {
        Log.d("QuickChipICCWorkflow", "Going online");
        setPhase(WorkflowPhase.IN_PAYMENT);
        process = new OnlineProcessing(transaction, provider, QuickChipIccWorkflow.this, new PaymentProcessorListener() {
            @Override
            public void onServerUnavailable(MposError error) {
                finishWithError(TransactionStatusDetailsCodes.ERROR_SERVER_UNAVAILABLE);
            }

            @Override
            public void onFailure(MposError error) {
                finishWithError(statusCodeForError(error, transaction));
            }

            @Override
            public void onContinue() {
                handleOnlineApproval();
            }

            @Override
            public void onSuccess() {
                handleOnlineApproval();
            }

            @Override
            public void onRejected() {
                declineTransaction();
            }

            @Override
            public void onTransactionUpdated(DefaultTransaction previousTransaction, DefaultTransaction updatedTransaction) {

            }
        });
        process.start();
    }

    /**
     * Any route other than `EXTERNAL` takes the internal path.
     */
    private void handleOnlineApproval() {
        Log.d("QuickChipICCWorkflow", "Transaction approved online.");
        if (transaction.getExecuteRoute() == TransactionExecuteRoute.EXTERNAL) {
            finishExternalOnlineApproval();
        } else {
            finishInternalOnlineApproval();
        }
    }

    /**
     * An abort first waits for card removal with the status prompt. Failures inside that gate call
     * the superclass abort directly, so they do not re-enter this override.
     */
    @Override
    protected void abortWithError(final MposError error) {
        removeCardThen(true, new GenericOperationSuccessListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory source, Void result) {
                QuickChipIccWorkflow.super.abortWithError(error);
            }
        });
    }
}
