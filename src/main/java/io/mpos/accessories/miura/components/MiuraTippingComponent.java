/*
 * Runs a two-step tip prompt on a Miura accessory. First a confirmation screen shows the
 * transaction amount; on OK, a number entry asks for the tip. Both steps run through one
 * MiuraInteractionComponent. The inProgress and abortRequested flags are shared by askForTip,
 * abort and the listener callbacks: they keep to one flow at a time and stop the flow between
 * screens. Every path ends in finishTipping, either directly or after returnToIdleScreen has
 * redrawn the idle screen. Each result goes to the registered AskForTipListener list and to the
 * single AskForTipListener2 of the current call, and the two kinds get different callbacks for the
 * same outcome.
 */
package io.mpos.accessories.miura.components;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.input.AskForTipListener;
import io.mpos.accessories.components.input.AskForTipListener2;
import io.mpos.accessories.components.input.TippingAccessoryComponent;
import io.mpos.accessories.components.input.parameters.AskForTipParameters;
import io.mpos.accessories.components.interaction.AskForConfirmationListener;
import io.mpos.accessories.components.interaction.AskForNumberListener;
import io.mpos.accessories.components.interaction.ConfirmationKey;
import io.mpos.accessories.components.interaction.InteractionPrompt;
import io.mpos.accessories.components.interaction.parameters.AskForConfirmationInteractionParameters;
import io.mpos.accessories.components.interaction.parameters.AskForNumberInteractionParameters;
import io.mpos.accessories.components.interaction.parameters.InteractionParameters;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.transactions.Currency;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class MiuraTippingComponent implements TippingAccessoryComponent {
    
    // members
    List<AskForTipListener> listeners = Collections
            .synchronizedList(new LinkedList<AskForTipListener>());
    /**
     * Listener of the latest accepted askForTip call. It stays set after the flow ends and is
     * replaced, possibly by null, on the next accepted call.
     */
    AskForTipListener2 tipListener;

    /**
     * True from an accepted askForTip until finishTipping. askForTip rejects new calls while it is
     * set, and isBusy reports it.
     */
    boolean inProgress;
    /**
     * Set by abort() and by returnToIdleScreen, and cleared only in finishTipping. It is checked
     * between steps so the flow stops before the next screen.
     */
    boolean abortRequested;
    MiuraPaymentAccessory accessory;
    /**
     * Shows the confirmation and number prompts; abort() asks it whether one of them is on screen.
     */
    MiuraInteractionComponent interactionHandler;

    /**
     * Creates a new {@link MiuraTippingComponent} object.
     * 
     * @param accessory
     *            The accessory this component is based on.
     */
    public MiuraTippingComponent(MiuraPaymentAccessory accessory) {
        super();
        this.accessory = accessory;
        // Each tipping component creates its own interaction component over the same accessory.
        this.interactionHandler = new MiuraInteractionComponent(accessory);
    }

    /**
     * Reports the error to every registered listener first, then to the current call's listener if
     * there is one.
     */
    final void notifyFailure(MposError error) {
        for (AskForTipListener listener : listeners) {
            listener.failure(error);
        }

        if (tipListener != null) {
            tipListener.failure(error);
        }
    }

    /**
     * Redraws the idle screen before reporting, so the display is reset after a cancel, an abort,
     * or an error in the confirmation step.
     */
    final void returnToIdleScreen(final BigDecimal amount,
            final MposError error) {
        // Makes abort() a no-op while the idle screen is being drawn; finishTipping clears it
        // again.
        abortRequested = true;
        accessory.getDisplayModule().displayIdleScreen(
                new DisplayIdleScreenListener() {
                    @Override
                    public void success(Accessory accessory) {
                        finishTipping(amount, error);
                    }

                    @Override
                    public void failure(Accessory accessory, MposError error) {
                        // If the idle screen cannot be shown, the display error replaces the
                        // passed amount and error. For example, a plain cancel then reaches
                        // listeners as a failure.
                        finishTipping(null, error);
                    }
                });
    }

    /**
     * Ends the current tipping flow and reports its result. A {@code null}
     * amount without an error means that no tip was given.
     */
    final void finishTipping(BigDecimal amount, MposError error) {
        // Both flags are cleared before any listener runs, so a listener can start a new askForTip
        // from inside its callback.
        inProgress = false;
        abortRequested = false;

        if (error != null) {
            notifyFailure(error);
            return;
        }

        // A null amount with no error is the no-tip outcome, reached after CANCEL, after an abort,
        // or when the number prompt is aborted.
        if (amount == null) {
            for (AskForTipListener listener : listeners) {
                listener.success(false, null);
            }

            if (tipListener != null) {
                tipListener.aborted();
            }

            return;
        }

        for (AskForTipListener listener : listeners) {
            listener.success(true, amount);
        }

        if (tipListener != null) {
            tipListener.success(amount);
        }
    }

    @Override
    public void abort() {
        // Ignored when no flow runs, an abort is already pending or the flow is returning to idle.
        if (!inProgress || abortRequested) {
            return;
        }

        // The flag alone stops the flow at its next check; the branch below ends whatever is on
        // screen now.
        abortRequested = true;
        // While a prompt is on screen, ending the flow is left to the callbacks of that prompt's
        // listener. Otherwise the idle screen is drawn directly and the flow finishes with no tip.
        if (interactionHandler.isBusy()) {
            interactionHandler.abort();
        } else {
            returnToIdleScreen(null, null);
        }
    }

    @Override
    public void addListener(AskForTipListener listener) {
        listeners.add(listener);
    }

    @Override
    public void askForTip(AskForTipParameters parameters,
            AskForTipListener2 listener) {
        // The busy error goes only to the new listener; the running flow is left untouched.
        if (inProgress) {
            if (listener != null) {
                listener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY,
                        "Asking for tip already in progress!"));
            }
            return;
        }

        // Set before any prompt is built, so an overlapping askForTip is rejected and abort() is
        // accepted from here on.
        inProgress = true;

        tipListener = listener;

        final BigDecimal transactionAmount = parameters.getTransactionAmount();
        final Currency currency = parameters.getCurrency();
        final BigDecimal suggestedAmount = parameters.getSuggestedAmount();

        // Builds the confirmation text in the accessory locale, centred to the display's line
        // width, with the transaction amount formatted with its currency symbol.
        String[] confirmationPrompt = LocalizationServer.getInstance()
                .getCenteredLocalizationArray(
                        accessory.getLocale(),
                        accessory.getDisplayModule().getLineWidth(),
                        LocalizationPrompt.ASKING_FOR_TIP_CONFIRMATION,
                        new CurrencyWrapper(currency)
                                .formatAmountWithSymbol(transactionAmount));

        // If abort() ran after inProgress was set, the flow goes back to idle before anything is
        // shown.
        if (abortRequested) {
            returnToIdleScreen(null, null);
            return;
        }

        // The idle screen is not shown after the confirmation, so the number prompt follows
        // straight on; the other paths redraw it through returnToIdleScreen.
        AskForConfirmationInteractionParameters confirmationParameters = new InteractionParameters.Builder()
                .askForConfirmation(confirmationPrompt).showIdleScreen(false)
                .build();

        interactionHandler.askForConfirmation(confirmationParameters,
                new AskForConfirmationListener() {

                    @Override
                    public void success(ConfirmationKey confirmationKey) {
                        switch (confirmationKey) {
                        case OK:
                            // Checked again after OK, so an abort during the first prompt does not
                            // open the number prompt.
                            if (abortRequested) {
                                returnToIdleScreen(null, null);
                                return;
                            }

                            CurrencyWrapper currencyWrapper = new CurrencyWrapper(
                                    currency, accessory.getLocale());
                            int exponent = currencyWrapper.getExponent();

                            // The tip entry uses the currency exponent for the accessory locale,
                            // pre-fills the suggested amount, and shows the transaction amount
                            // above. It waits for an explicit confirm.
                            AskForNumberInteractionParameters askForNumberParameters = new InteractionParameters.Builder()
                                    .askForNumber(InteractionPrompt.ENTER_TIP)
                                    .numberFormat(6, exponent)
                                    .defaultNumber(suggestedAmount)
                                    .displayAmountOnTop(transactionAmount,
                                            currency).autoConfirm(false).build();

                            interactionHandler.askForNumber(
                                    askForNumberParameters,
                                    new AskForNumberListener() {

                                        @Override
                                        public void success(String value) {
                                            // The entered string becomes the tip. For example,
                                            // "2.50" gives success(true, 2.50) to the registered
                                            // listeners and success(2.50) to tipListener.
                                            BigDecimal amount = new BigDecimal(
                                                    value);

                                            finishTipping(amount, null);
                                        }

                                        // Failures and aborts of the number prompt finish at once,
                                        // without redrawing the idle screen.
                                        @Override
                                        public void failure(MposError error) {
                                            finishTipping(null, error);
                                        }

                                        @Override
                                        public void aborted() {
                                            finishTipping(null, null);
                                        }
                                    });
                            break;
                        case CANCEL:
                            // a cancel ends tipping without a tip amount
                            returnToIdleScreen(null, null);
                            break;
                        default:
                            break;
                        }
                    }

                    @Override
                    public void failure(MposError error) {
                        // An error in the confirmation step still passes through the idle screen,
                        // which reports this error unless drawing the screen fails.
                        returnToIdleScreen(null, error);
                    }

                    @Override
                    public void aborted() {
                        returnToIdleScreen(null, null);
                    }
                });
    }

    @Override
    public void askForTip(BigDecimal transactionAmount, Currency currency,
            BigDecimal suggestedAmount) {
        // Runs the flow with no call listener, so only registered listeners hear the result, and
        // an accepted call sets tipListener to null.
        AskForTipParameters parameters = new AskForTipParameters.Builder(
                transactionAmount, currency).suggestedAmount(suggestedAmount)
                .build();

        askForTip(parameters, null);
    }

    @Override
    public AccessoryComponentType getType() {
        return AccessoryComponentType.TIPPING;
    }

    @Override
    public boolean isBusy() {
        // Covers the whole flow, including the idle-screen redraw, not only whether a prompt is on
        // screen.
        return inProgress;
    }

    @Override
    public void removeListener(AskForTipListener listener) {
        listeners.remove(listener);
    }
}
