/*
 * Detects the card for a payment. startDetection uses cardState and the accessory capabilities to
 * choose interfaces and a prompt, shows the prompt, optionally waits for an earlier card to be
 * removed, then asks the card processing module to detect a card. A chip result finishes with ICC
 * payment details, and a swipe finishes with magstripe details. A chip read error switches to
 * magstripe fallback and prompts for a swipe, and any other card type prompts again on all allowed
 * interfaces. Each notify override closes the Profiler measurement begun in startDetection before
 * delegating to the base class. Errors are stored on the transaction and routed to
 * finishWithError, and cancels go to handleCancel.
 */
package io.mpos.core.processing.resolvecard;

import io.mpos.quickchip.PaymentWorkflowHelper;
import io.mpos.cardprocessing.ActiveInterfaceFilter;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CancelReason;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CardType;
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsFallbackReason;
import io.mpos.shared.paymentdetails.PaymentDetailsMagstripeWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionState;

import java.util.EnumSet;

public class DefaultResolveCardWorkflow extends AbstractResolveCardWorkflow {

    /**
     * Reset to false at each startDetection and set true only in the contactless-upgrade state. It
     * is passed to detectCardOnInterface and decides whether an opt-out becomes an upgrade.
     */
    private boolean contactlessUpgradeAllowed;

    /**
     * startDetection begins the detecting-card measurement, and the three notify overrides end it.
     */
    Profiler profiler = Profiler.getInstance();

    public DefaultResolveCardWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
    }

    /**
     * Only MAGSTRIPE and ICC decide the wording; NFC in the set is ignored, and only the flag adds
     * the NFC variant. Examples: {MAGSTRIPE, ICC, NFC} with the flag false gives
     * INSERT_OR_SWIPE_CARD, {ICC} gives INSERT_CARD, and {NFC} alone gives NONE.
     */
    private LocalizationPrompt promptFor(EnumSet<ActiveInterface> interfaces, boolean contactlessAllowed) {
        if (interfaces.contains(ActiveInterface.MAGSTRIPE) && interfaces.contains(ActiveInterface.ICC)) {
            if (contactlessAllowed) {
                return LocalizationPrompt.INSERT_OR_SWIPE_CARD_ACTIVATE_NFC;
            } else {
                return LocalizationPrompt.INSERT_OR_SWIPE_CARD;
            }
        } else if (interfaces.contains(ActiveInterface.MAGSTRIPE)) {
            return LocalizationPrompt.SWIPE_CARD;
        } else if (interfaces.contains(ActiveInterface.ICC)) {
            return LocalizationPrompt.INSERT_CARD;
        } else {
            return LocalizationPrompt.NONE;
        }
    }

    private void handleMagstripe(MagstripeInformation magstripeInformation) {

        DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
        // The source is marked fallback only in the REQUIRES_INDICATOR state, which detectCard
        // sets after a chip error; the WITHOUT_FALLBACK_INDICATOR state yields plain
        // MAGNETIC_STRIPE.
        paymentDetails.setSource(this.cardState == ResolveCardState.MAGSTRIPE_FALLBACK_ALLOWED_REQUIRES_INDICATOR
                ? PaymentDetailsSource.MAGNETIC_STRIPE_FALLBACK
                : PaymentDetailsSource.MAGNETIC_STRIPE);

        PaymentDetailsMagstripeWrapper wrapper = new PaymentDetailsMagstripeWrapper(paymentDetails);
        wrapper.setMagstripeInformation(magstripeInformation);

        // The scheme is derived from the masked account number, and the scheme name from that
        // scheme.
        paymentDetails.setScheme(CardHelper.schemeForAccountNumber(magstripeInformation.getMaskedAccountNumber(), true));
        wrapper.setSchemeName(PaymentDetailsSchemesContainer.schemeNameForScheme(paymentDetails.getScheme()));

        this.transaction.getAccessory().getDisplayModule().displayIdleScreenAfterTimeout();

        notifySuccess(paymentDetails);
    }


    /**
     * Once the card is removed, detection restarts on the same interfaces; a cancel or an error
     * ends the workflow instead.
     */
    private void waitForCardRemoval(final EnumSet<ActiveInterface> interfaces) {
        this.transaction.getAccessory().getCardProcessingModule().detectCardRemoval(new CardProcessingRemoveCardListener() {
            @Override
            public void cancel(PaymentAccessory paymentAccessory, CancelReason cancelReason) {
                handleCancel(cancelReason);
            }

            @Override
            public void failure(PaymentAccessory paymentAccessory, MposError mposError) {
                DefaultResolveCardWorkflow.this.transaction.setError(mposError);
                finishWithError();
            }

            @Override
            public void success(PaymentAccessory paymentAccessory) {
                detectCard(interfaces);
            }
        });
    }

    /**
     * Shows the prompt, then either waits for a card to be removed first or detects at once. A
     * display failure ends the workflow with an error, unlike displayInsertCardPrompt.
     */
    private void displayPromptAndWaitForRemoval(final boolean waitForCardRemoval, LocalizationPrompt prompt, final EnumSet<ActiveInterface> interfaces) {
        Log.t("DefaultResolveCardWorkflow", "displayCardPromptAndWaitForCardRemovalAfterwards");

        PaymentWorkflowHelper.displayPrompt(this.transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory result, LocalizationPrompt prompt) {
                if (waitForCardRemoval) {
                    waitForCardRemoval(interfaces);
                } else {
                    detectCard(interfaces);
                }
            }

            @Override
            public void onOperationFailure(Accessory result, MposError mposError) {
                DefaultResolveCardWorkflow.this.transaction.setError(mposError);
                finishWithError();
            }
        }, prompt, displayParameters());

    }

    /**
     * Always shows INSERT_CARD. A display failure is ignored and detection starts right away,
     * skipping the removal wait even when waitForCardRemoval is true.
     */
    private void displayInsertCardPrompt(final boolean waitForCardRemoval, final EnumSet<ActiveInterface> interfaces) {

        PaymentWorkflowHelper.displayPrompt(this.transaction.getAccessory(), new GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            @Override
            public void onOperationSuccess(Accessory result, LocalizationPrompt prompt) {
                if (waitForCardRemoval) {
                    waitForCardRemoval(interfaces);
                } else {
                    detectCard(interfaces);
                }
            }

            @Override
            public void onOperationFailure(Accessory result, MposError mposError) {
                // ignore error, just detect now
                detectCard(interfaces);
            }
        }, LocalizationPrompt.INSERT_CARD, displayParameters());
    }

    private void detectCard(final EnumSet<ActiveInterface> interfaces) {

        // contactlessUpgradeAllowed is read here when detection starts, so it must be set before
        // the prompt is shown.
        this.transaction.getAccessory().getCardProcessingModule().detectCardOnInterface(interfaces, this.contactlessUpgradeAllowed, new CardProcessingDetectCardListener() {
            @Override
            public void cancel(PaymentAccessory paymentAccessory, CancelReason cancelReason) {
                // An opt-out becomes a contactless upgrade only when allowed; otherwise it is only
                // logged, and no listener is notified.
                if (cancelReason == CancelReason.USER_OPTED_OUT) {
                    // user opted out, upgrade to contactless
                    if (contactlessUpgradeAllowed) {
                        notifyUpgrade(UpgradeTarget.CONTACTLESS);

                    } else {
                        Log.d("DefaultResolveCardWorkflow", "got opted out from card processing module without allowing it");
                    }
                } else {
                    handleCancel(cancelReason);
                }
            }

            @Override
            public void failure(PaymentAccessory paymentAccessory, MposError mposError) {
                DefaultResolveCardWorkflow.this.transaction.setError(mposError);
                finishWithError();
            }

            @Override
            public void success(final PaymentAccessory paymentAccessory, final CardType cardType, MagstripeInformation magstripeInformation) {
                Log.t("DefaultResolveCardWorkflow", "got detect card feedback=" + cardType);

                if (cardType == CardType.EMV) {

                    // EMV and MAGSTRIPE both move the transaction to AWAITING_CARD_IDENTIFICATION
                    // before success is reported.
                    DefaultResolveCardWorkflow.this.transaction.propagateStateChange(TransactionState.AWAITING_CARD_IDENTIFICATION);

                    handleEmv();

                } else if (cardType == CardType.ICC) {

                    // chip could not be used, fall back to a swipe
                    DefaultResolveCardWorkflow.this.cardState = ResolveCardState.MAGSTRIPE_FALLBACK_ALLOWED_REQUIRES_INDICATOR;
                    // This changes the transaction's current payment details, not the ones
                    // handleMagstripe later creates. Those are labelled fallback by the cardState
                    // set above.
                    DefaultResolveCardWorkflow.this.transaction.getPaymentDetails().setFallback(true);
                    DefaultResolveCardWorkflow.this.transaction.getPaymentDetails().setFallbackReason(PaymentDetailsFallbackReason.CARD_ERROR);
                    // Waits for the inserted card to be removed, then detects on MAGSTRIPE only;
                    // unlike startDetection, this set is not filtered by capabilities.
                    displayPromptAndWaitForRemoval(true, LocalizationPrompt.SWIPE_CARD, EnumSet.of(ActiveInterface.MAGSTRIPE));

                } else if (cardType == CardType.MAGSTRIPE) {
                    DefaultResolveCardWorkflow.this.transaction.propagateStateChange(TransactionState.AWAITING_CARD_IDENTIFICATION);
                    handleMagstripe(magstripeInformation);

                } else {
                    // prompt again and restart card detection
                    EnumSet<ActiveInterface> interfacesToCheck = ActiveInterfaceFilter.filterActiveInterfaces(capabilities, EnumSet.of(ActiveInterface.MAGSTRIPE, ActiveInterface.ICC, ActiveInterface.NFC));
                    // Re-prompts on every allowed interface without waiting for removal, using the
                    // current contactless flag to choose the wording.
                    displayPromptAndWaitForRemoval(false, promptFor(interfacesToCheck, contactlessUpgradeAllowed), interfacesToCheck);

                }

            }
        });

    }

    /**
     * True only when payment details exist and their source is ICC. It decides whether a card must
     * be removed before the swipe and card-not-supported prompts.
     */
    private boolean isIccPayment() {
        if (this.transaction.getPaymentDetails() == null) {
            return false;
        }

        switch (this.transaction.getPaymentDetails().getSource()) {
            case ICC:
                return true;
        }
        return false;
    }

    /**
     * Only the source is set; no scheme is derived for chip cards at this stage.
     */
    private void handleEmv() {
        DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
        paymentDetails.setSource(PaymentDetailsSource.ICC);
        this.transaction.getAccessory().getDisplayModule().displayIdleScreenAfterTimeout();
        notifySuccess(paymentDetails);
    }


    @Override
    protected void notifyFailure(MposError mposError) {
        // The measurement is closed with the error's text before the listener is told.
        profiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROCESSING_DETECTING_CARD, mposError.toString());
        super.notifyFailure(mposError);
    }

    @Override
    protected void notifyCancel(CancelReason cancelReason) {
        profiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING_DETECTING_CARD, "cancel detecting card for reason " + cancelReason.name());
        super.notifyCancel(cancelReason);
    }

    @Override
    protected void notifySuccess(DefaultPaymentDetails paymentDetails) {
        profiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING_DETECTING_CARD, "got card information, now starting appropriate workflow");
        super.notifySuccess(paymentDetails);
    }

    @Override
    protected void startDetection() {
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROCESSING_DETECTING_CARD, "detecting card");

        // Cleared on every entry so that a flag left from an earlier round cannot leak into
        // another state; only the upgrade case below sets it again.
        this.contactlessUpgradeAllowed = false;

        MposError mposError;
        switch (this.cardState) {
            // The flag is false here, so promptFor never picks the NFC wording even when NFC is
            // allowed.
            case WAITING_FOR_CARD:
                EnumSet<ActiveInterface> interfacesToCheck = ActiveInterfaceFilter.filterActiveInterfaces(capabilities, EnumSet.of(ActiveInterface.MAGSTRIPE, ActiveInterface.ICC, ActiveInterface.NFC));

                // An empty filtered set leaves the switch through break and reaches the failure
                // report at the end.
                if (interfacesToCheck.isEmpty()) {
                    mposError = new DefaultMposError(ErrorType.TRANSACTION_ERROR, "No allowed interface found for the transaction execution.");
                    break;
                }
                displayPromptAndWaitForRemoval(false, promptFor(interfacesToCheck, this.contactlessUpgradeAllowed), interfacesToCheck);

                return;
            // Both fallback states prompt for a swipe on magstripe. They wait for removal when the
            // current payment came from a chip, and they do not check for an empty interface set.
            case MAGSTRIPE_FALLBACK_ALLOWED_WITHOUT_FALLBACK_INDICATOR:
            case MAGSTRIPE_FALLBACK_ALLOWED_REQUIRES_INDICATOR:
                displayPromptAndWaitForRemoval(isIccPayment(), LocalizationPrompt.SWIPE_CARD,
                        ActiveInterfaceFilter.filterActiveInterfaces(capabilities, EnumSet.of(ActiveInterface.MAGSTRIPE)));

                return;

            // Uses the failure-tolerant insert prompt and never waits for card removal.
            case INSERT_REQUIRED:
                displayInsertCardPrompt(false, ActiveInterfaceFilter.filterActiveInterfaces(capabilities, EnumSet.of(ActiveInterface.ICC)));
                return;

            case CARD_NOT_SUPPORTED:
                interfacesToCheck = ActiveInterfaceFilter.filterActiveInterfaces(capabilities, EnumSet.of(ActiveInterface.MAGSTRIPE, ActiveInterface.ICC, ActiveInterface.NFC));

                if (interfacesToCheck.isEmpty()) {
                    mposError = new DefaultMposError(ErrorType.TRANSACTION_ERROR, "No allowed interface found for the transaction execution.");
                    break;

                }
                // Waits for removal only when the current payment came from a chip.
                displayPromptAndWaitForRemoval(isIccPayment(), LocalizationPrompt.CARD_NOT_SUPPORTED_ICC_MAGSTRIPE, interfacesToCheck);

                return;
            case WAITING_FOR_CARD_ICC_ONLY:
                interfacesToCheck = ActiveInterfaceFilter.filterActiveInterfaces(capabilities, EnumSet.of(ActiveInterface.ICC));

                if (interfacesToCheck.isEmpty()) {
                    mposError = new DefaultMposError(ErrorType.TRANSACTION_ERROR, "No allowed interface found for the transaction execution.");
                    break;
                }
                displayPromptAndWaitForRemoval(false, LocalizationPrompt.INSERT_CARD, interfacesToCheck);
                return;

            // NFC is left out of detection because contactless is reached through the opt-out
            // upgrade. The flag is set before the prompt so detectCard passes true.
            case WAITING_FOR_CARD_ALLOW_CONTACTLESS_UPGRADE:
                interfacesToCheck = ActiveInterfaceFilter.filterActiveInterfaces(capabilities, EnumSet.of(ActiveInterface.MAGSTRIPE, ActiveInterface.ICC));

                if (interfacesToCheck.isEmpty()) {
                    mposError = new DefaultMposError(ErrorType.TRANSACTION_ERROR, "No allowed interface found for the transaction execution.");
                    break;
                }
                this.contactlessUpgradeAllowed = true;
                displayPromptAndWaitForRemoval(false, LocalizationPrompt.INSERT_OR_SWIPE_CARD_ACTIVATE_NFC, interfacesToCheck);
                return;
            // All seven ResolveCardState values have cases above; reaching here returns without
            // prompting or notifying anyone.
            default:
                return;
        }

        // Reached only through the break of an empty-interface check. The profiler measurement is
        // closed and the listener gets TRANSACTION_ERROR, while the transaction status is left
        // unchanged.
        notifyFailure(mposError);
    }

    @Override
    protected void cleanUp() {

    }



}
