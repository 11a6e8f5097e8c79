/*
 * Asks the user to enter a number on the Miura device and reports the entered string, an error or
 * an abort to one listener. start builds a three-entry prompt from either explicit prompt indexes
 * or a single interaction prompt. It also gathers digit limits, the default value, auto-confirm
 * and, when requested, the amount with its currency's ISO number and exponent, and hands them all
 * to a number input handler registered on the accessory. Handler callbacks and abort lead to
 * complete, which may show the idle screen, and then to notifyResult, which resets the flags
 * before calling the listener.
 */
package io.mpos.accessories.miura.components;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.components.interaction.AskForNumberListener;
import io.mpos.accessories.components.interaction.InteractionPrompt;
import io.mpos.accessories.components.interaction.parameters.AskForNumberInteractionParameters;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.AbortHandler;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.NumberInputHandler;
import io.mpos.accessories.miura.chain.handlers.MessageCallback;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.filesync.FileDownloader;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.transactions.Currency;

import java.math.BigDecimal;
import java.util.Arrays;

public final class AskForNumberComponent implements InteractionSubComponent {

    MiuraPaymentAccessory accessory;
    /**
     * Non-null only while a number input handler is registered; abort uses it to choose between
     * sending an abort to the device and completing directly.
     */
    private NumberInputHandler chainHandler;
    private AskForNumberInteractionParameters parameters;
    private AskForNumberListener listener;
    private boolean prompting;
    private boolean aborting;

    public AskForNumberComponent(MiuraPaymentAccessory accessory,
                                 AskForNumberInteractionParameters parameters,
                                 AskForNumberListener listener) {
        this.accessory = accessory;
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    public void start() {
        this.prompting = true;

        InteractionPrompt interactionPrompt = this.parameters.getInteractionPrompt();
        int[] promptIndexes = this.parameters.getPromptIndexes();

        int[] prompt = null;
        if (promptIndexes != null) {
            // Copying to length three truncates or zero-pads the indexes: {5} becomes {5, 0, 0}
            // and {1, 2, 3, 4} becomes {1, 2, 3}.
            prompt = Arrays.copyOf(promptIndexes, 3);
        } else if (interactionPrompt != null) {
            // A single interaction prompt goes in the middle slot as the device's prompt type
            // value, with zeros on either side.
            prompt = new int[]{0, FileDownloader.toPromptType(interactionPrompt).getValue(), 0};
        }

        // With neither indexes nor an interaction prompt the request fails at once; prompting was
        // already set, and notifyResult clears it again.
        if (prompt == null) {
            complete(null, new DefaultMposError(ErrorType.ACCESSORY_ERROR, "The prompts cannot be null"));
            return;
        }

        Integer integerDigits = this.parameters.getIntegerDigits();
        Integer fractionDigits = this.parameters.getFractionDigits();
        BigDecimal defaultNumber = this.parameters.getDefaultNumber();
        boolean autoConfirm = this.parameters.isAutoConfirm();

        String amountCurrencyIso = null;
        String exponent = null;
        BigDecimal amount = null;

        // The amount fields stay null unless the amount is to be displayed; the currency's ISO
        // number and exponent are passed on as decimal strings.
        if (this.parameters.isDisplayAmount()) {
            Currency currency = this.parameters.getCurrency();
            CurrencyWrapper currencyWrapper = new CurrencyWrapper(currency, this.accessory.getLocale());
            amountCurrencyIso = Integer.toString(currencyWrapper.getIsoNumber());
            exponent = Integer.toString(currencyWrapper.getExponent());
            amount = this.parameters.getAmount();
        }

        // Registration is skipped while an abort is pending on this component.
        if (!this.aborting) {
            AskForNumberComponent.this.chainHandler = new NumberInputHandler(AskForNumberComponent.this
                    .accessory, prompt, this.accessory.getLocale(), new MessageCallback() {
                @Override
                public void onReady(ChainHandler source) {
                    AskForNumberComponent.this.accessory.removeChainHandler(source);
                    AskForNumberComponent.this.complete(null, null);
                }

                @Override
                public void onError(ChainHandler source, MposError error) {
                    AskForNumberComponent.this.accessory.removeChainHandler(source);
                    AskForNumberComponent.this.complete(null, error);
                }

                @Override
                public void onMessage(ChainHandler source, String message) {
                    AskForNumberComponent.this.accessory.removeChainHandler(source);
                    AskForNumberComponent.this.complete(message, null);
                }
            });

            // All input settings are applied to the handler before it is added to the accessory
            // and set up.
            AskForNumberComponent.this.chainHandler.setDigits(integerDigits, fractionDigits);
            AskForNumberComponent.this.chainHandler.setAutoConfirm(autoConfirm);
            AskForNumberComponent.this.chainHandler.setDefaultNumber(defaultNumber);
            AskForNumberComponent.this.chainHandler.setAmount(amount, amountCurrencyIso, exponent);

            AskForNumberComponent.this.accessory.addAndSetupChainHandler(AskForNumberComponent.this.chainHandler);
        }
    }

    @Override
    public void abort() {
        if (this.prompting && !this.aborting) {
            this.aborting = true;
            // While a handler runs, abort sends an abort command to the device instead of
            // completing. This path does not call complete, so the listener hears the outcome only
            // through the number handler's callbacks.
            if (this.chainHandler != null) {
                // abort the running number input on the device
                AbortHandler abortHandler = new AbortHandler(this.accessory, new SimpleCallback() {
                    @Override
                    public void onSuccess(ChainHandler source) {
                        // The abort handler only removes itself from the accessory; it reports
                        // nothing to the listener.
                        AskForNumberComponent.this.accessory.removeChainHandler(source);
                    }

                    @Override
                    public void onError(ChainHandler source, MposError error) {
                        AskForNumberComponent.this.accessory.removeChainHandler(source);
                    }
                });

                this.accessory.addAndSetupChainHandler(abortHandler);
            } else {
                // No handler was registered, so nothing is running on the device and the abort is
                // reported directly.
                complete(null, null);
            }
        }
    }

    @Override
    public boolean isBusy() {
        return this.prompting;
    }

    /**
     * Shows the idle screen first when requested. Whether it succeeds or fails makes no
     * difference, because the original result is passed on either way.
     */
    final void complete(final String decimalString, final MposError error) {
        if (this.parameters.isShowIdleScreen()) {
            AskForNumberComponent.this.accessory.getDisplayModule().displayIdleScreen(new DisplayIdleScreenListener() {
                public void success(Accessory accessory) {
                    notifyResult(decimalString, error);
                }

                @Override
                public void failure(Accessory accessory, MposError e) {
                    notifyResult(decimalString, error);
                }
            });
        } else {
            notifyResult(decimalString, error);
        }
    }

    final void notifyResult(String decimalString, MposError error) {
        // The flags are reset before the listener is called, so the listener can start another
        // request from inside its callback.
        this.prompting = false;
        this.aborting = false;
        this.chainHandler = null;
        // An error comes first, then any non-null string as success, otherwise aborted; an empty
        // string still counts as success.
        if (error != null) {
            this.listener.failure(error);
        } else if (decimalString != null) {
            this.listener.success(decimalString);
        } else {
            this.listener.aborted();
        }
    }
}
