/*
 * Reads a magnetic-stripe card on the Miura device and reports the card details, an abort or an
 * error to one listener. readCard shows a centered, localized swipe prompt and, once the display
 * succeeds, registers a card processing handler limited to the magstripe interface. Every outcome
 * (display failure, handler error, cancellation, swiped card or abort) goes through complete,
 * which optionally shows the idle screen, and then through notifyResult. notifyResult calls the
 * listener and only afterwards resets all per-read state; busy rejects a second read until that
 * reset.
 */
package io.mpos.accessories.miura.components;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.card.CardComponent;
import io.mpos.accessories.components.card.ReadCardListener;
import io.mpos.accessories.components.card.parameters.ReadCardParameters;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.CardProcessingHandler;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.handlers.CardProcessingCallback;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.transactions.DefaultCardDetails;
import io.mpos.transactions.CardDetails;

import java.util.EnumSet;
import java.util.Locale;

public final class ReadCardComponent implements CardComponent {

    MiuraPaymentAccessory accessory;
    /**
     * Null until the swipe prompt has been displayed; abort removes it from the accessory only
     * when it is set.
     */
    CardProcessingHandler chainHandler;
    private ReadCardListener listener;
    private ReadCardParameters parameters;
    private boolean busy;
    private boolean aborting;

    public ReadCardComponent(MiuraPaymentAccessory accessory) {
        this.accessory = accessory;
    }

    @Override
    public void readCard(ReadCardParameters parameters, ReadCardListener listener) {
        // Concurrent reads are refused; busy covers the whole read, including the closing idle
        // screen.
        if (this.busy) {
            listener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY, "A read card task is ongoing"));
            return;
        }

        this.busy = true;
        this.listener = listener;
        this.parameters = parameters;

        // The locale and the line width select and center the swipe prompt text for this display.
        final Locale locale = this.accessory.getLocale();
        final int width = this.accessory.getDisplayModule().getLineWidth();


        String[] lines = LocalizationServer.getInstance().getCenteredLocalizationArray(locale, width, LocalizationPrompt.SWIPE_CARD_WITHOUT_AMOUNT);

        this.accessory.getDisplayModule().displayText(lines, new GenericOperationSuccessFailureListener() {
            @Override
            public void onOperationFailure(Object source, MposError e) {
                // A display failure ends the read with that error, and no handler is ever
                // registered.
                ReadCardComponent.this.complete(false, null, e);
            }

            @Override
            public void onOperationSuccess(Object source, Object returnObject) {
                // An abort or completion during the display call has already been reported, so the
                // handler is not created.
                if (!ReadCardComponent.this.busy || ReadCardComponent.this.aborting) {
                    return;
                }
                ReadCardComponent.this.chainHandler = new CardProcessingHandler(ReadCardComponent.this
                        .accessory, new CardProcessingCallback() {

                    @Override
                    public void onError(ChainHandler source, MposError error) {
                        ReadCardComponent.this.accessory.removeChainHandler(source);
                        StringBuilder sBuilder = new StringBuilder();
                        sBuilder.append("error :").append(error);
                        ReadCardComponent.this.complete(false, null, error);
                    }

                    @Override
                    public void onCancelled(ChainHandler source, AbstractCardProcessingModule.CancelReason reason) {
                        ReadCardComponent.this.accessory.removeChainHandler(source);
                        StringBuilder sBuilder = new StringBuilder();
                        sBuilder.append("cancel Reason :").append(reason.name());
                        // A device-side cancel is reported as aborted, whatever the reason.
                        ReadCardComponent.this.complete(true, null, null);
                    }

                    @Override
                    public void onAlternativeCard(ChainHandler source, AbstractCardProcessingModule.CardType cardType, MagstripeInformation magstripeInformation) {
                        ReadCardComponent.this.accessory.removeChainHandler(source);
                        StringBuilder sBuilder = new StringBuilder();
                        sBuilder.append("magstripe information : ").append(magstripeInformation);
                        // The swiped magstripe data becomes the card details of a successful
                        // result.
                        CardDetails cardDetails = new DefaultCardDetails(magstripeInformation);
                        ReadCardComponent.this.complete(false, cardDetails, null);
                    }


                }, EnumSet.of(AbstractCardProcessingModule.ActiveInterface.MAGSTRIPE), true);
                // Registering the handler starts card processing; the read stays open until one of
                // its callbacks fires or abort is called.
                ReadCardComponent.this.accessory.addAndSetupChainHandler(ReadCardComponent.this.chainHandler);
            }
        });
    }

    @Override
    public void abort() {
        // Only the first abort during a read acts; once complete has set aborting, further aborts
        // do nothing.
        if (this.busy && !this.aborting) {
            this.aborting = true;

            if (this.chainHandler != null) {
                this.accessory.removeChainHandler(this.chainHandler);
            }

            // The abort is reported from here, with aborted true and no card details or error.
            this.complete(true, null, null);
        }
    }

    @Override
    public boolean isBusy() {
        return this.busy;
    }

    @Override
    public AccessoryComponentType getType() {
        return AccessoryComponentType.CARD;
    }

    final void complete(final boolean aborted, final CardDetails cardDetails, final MposError error) {
        // busy stays set while the idle screen is shown and is cleared once the result has been
        // delivered; aborting is set so that an abort meanwhile completes nothing a second time.
        aborting = true;

        // Whether the idle screen succeeds or fails, the original result is delivered.
        if (parameters.isShowIdleScreen()) {

            accessory.getDisplayModule().displayIdleScreen(new DisplayIdleScreenListener() {
                @Override
                public void success(Accessory source) {
                    ReadCardComponent.this.notifyResult(aborted, cardDetails, error);
                }

                @Override
                public void failure(Accessory source, MposError e) {
                    ReadCardComponent.this.notifyResult(aborted, cardDetails, error);
                }
            });
        } else
        {
            notifyResult(aborted, cardDetails, error);
        }
    }

    final void notifyResult(boolean aborted, CardDetails cardDetails, MposError error) {
        // The priority is error, then abort, then card details. complete(true, details, null)
        // still reports aborted, and with no error, no abort and no details the listener is not
        // called at all.
        if (listener != null) {
            if (error != null) {
                this.listener.failure(error);
            } else if (aborted) {
                this.listener.aborted();
            } else if (cardDetails != null) {
                this.listener.success(cardDetails);
            }
        }

        // The reset happens after the listener runs, so a readCard call made from inside a
        // listener callback is still refused as busy.
        this.busy = false;
        this.aborting = false;
        this.listener = null;
        this.parameters = null;
        this.chainHandler = null;
    }
}
