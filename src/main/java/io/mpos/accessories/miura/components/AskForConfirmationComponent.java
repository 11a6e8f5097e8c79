/*
 * Shows a prompt on the Miura display and waits for one of the allowed confirmation keys. It
 * reports the pressed key, an error or an abort to a single listener. start first displays the
 * prompt lines, centered to the display's line width when asked. Only after the display succeeds
 * does it register a keyboard status handler on the accessory. Key events, handler errors and
 * abort all lead into complete, which may show the idle screen, and then into notifyResult, which
 * clears the shared prompting and aborting flags before the listener is called.
 */
package io.mpos.accessories.miura.components;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.components.interaction.AskForConfirmationListener;
import io.mpos.accessories.components.interaction.ConfirmationKey;
import io.mpos.accessories.components.interaction.parameters.AskForConfirmationInteractionParameters;
import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.handlers.KeyEventCallback;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.chain.impl.KeyboardStatusHandler;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.localization.LocalizationServer;

public final class AskForConfirmationComponent implements InteractionSubComponent {

    MiuraPaymentAccessory accessory;
    /**
     * Set only once the prompt text has been displayed; it stays null while the display call is
     * pending, which is why abort checks it before removing anything.
     */
    KeyboardStatusHandler chainHandler;
    AskForConfirmationInteractionParameters parameters;
    private AskForConfirmationListener listener;
    /**
     * True from start until notifyResult; isBusy reports it, so the component still counts as busy
     * while the closing idle screen is being shown.
     */
    private boolean prompting;
    /**
     * Set by abort to stop the display callback from registering the keyboard handler, and to make
     * repeated abort calls do nothing until notifyResult clears it.
     */
    boolean aborting;

    public AskForConfirmationComponent(MiuraPaymentAccessory accessory,
                                       AskForConfirmationInteractionParameters parameters,
                                       AskForConfirmationListener listener) {
        this.accessory = accessory;
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    public void start() {
        prompting = true;

        String[] lines = this.parameters.getPrompt();

        if (this.parameters.isCenterText()) {
            // Lines are centered against the width the display module reports; when centering is
            // off, the prompt is sent as given.
            lines = LocalizationServer.centerArrayLines(lines, this.accessory.getDisplayModule().getLineWidth());
        }

        this.accessory.getDisplayModule().displayText(lines, new GenericOperationSuccessFailureListener() {
            @Override
            public void onOperationFailure(Object source, MposError e) {
                // A failed display ends the interaction with that error, and no keyboard handler
                // is ever registered.
                AskForConfirmationComponent.this.complete(null, e);
            }

            @Override
            public void onOperationSuccess(Object source, Object returnObject) {
                // If abort ran while the text was being displayed, aborting is still set or
                // prompting is already false, so no handler is set up after the abort has been
                // reported.
                if (AskForConfirmationComponent.this.prompting && !AskForConfirmationComponent.this.aborting) {
                    AskForConfirmationComponent.this.chainHandler = new KeyboardStatusHandler(AskForConfirmationComponent.this
                            .accessory, new SimpleCallback() {
                        @Override
                        public void onSuccess(ChainHandler source) {
                            // nothing to do until a key is pressed
                        }

                        @Override
                        public void onError(ChainHandler source, MposError error) {
                            // The handler is taken off the accessory before the error is reported,
                            // so it does not stay registered after the component has finished.
                            AskForConfirmationComponent.this.accessory.removeChainHandler(source);
                            AskForConfirmationComponent.this.complete(null, error);
                        }
                    }, new KeyEventCallback() {
                        @Override
                        public void onKeyEvent(ChainHandler source, AccessoryKeyEvent event) {

                            // A key only ends the prompt when it is listed in the parameters'
                            // confirmation keys. For example, OK is ignored when only CANCEL is
                            // accepted, and the handler keeps listening; events with no matching
                            // case are ignored too.
                            switch (event) {
                                case OK: {
                                    if (parameters.getConfirmationKeys().contains(ConfirmationKey.OK)) {
                                        AskForConfirmationComponent.this.accessory.removeChainHandler(source);
                                        AskForConfirmationComponent.this.complete(ConfirmationKey.OK, null);
                                    }
                                    break;
                                }
                                case NUMERIC: {
                                    if (parameters.getConfirmationKeys().contains(ConfirmationKey.NUMERIC)) {
                                        AskForConfirmationComponent.this.accessory.removeChainHandler(source);
                                        AskForConfirmationComponent.this.complete(ConfirmationKey.NUMERIC, null);
                                    }
                                    break;
                                }
                                case CANCEL: {
                                    if (parameters.getConfirmationKeys().contains(ConfirmationKey.CANCEL)) {
                                        AskForConfirmationComponent.this.accessory.removeChainHandler(source);
                                        AskForConfirmationComponent.this.complete(ConfirmationKey.CANCEL, null);
                                    }
                                    break;
                                }
                                case BACK: {
                                  if (parameters.getConfirmationKeys().contains(ConfirmationKey.BACK)) {
                                      AskForConfirmationComponent.this.accessory.removeChainHandler(source);
                                      AskForConfirmationComponent.this.complete(ConfirmationKey.BACK, null);
                                  }
                                  break;
                                }
                            }

                        }
                    });

                    // Registering the handler starts keyboard monitoring; the prompt stays open
                    // until an accepted key, a handler error or abort.
                    AskForConfirmationComponent.this.accessory.addAndSetupChainHandler(AskForConfirmationComponent.this.chainHandler);
                }
            }
        });
    }

    @Override
    public void abort() {
        // Abort acts once per prompt: outside a prompt, or while an abort is already pending, it
        // does nothing.
        if (this.prompting && !this.aborting) {
            this.aborting = true;
            // Null means the prompt text is still being displayed; the display callback then sees
            // aborting and skips registering the handler.
            if (this.chainHandler != null) {
                this.accessory.removeChainHandler(this.chainHandler);
            }

            // A null key and a null error make notifyResult report aborted.
            this.complete(null, null);
        }
    }

    @Override
    public boolean isBusy() {
        return this.prompting;
    }

    /**
     * Reports the outcome, first showing the idle screen when the parameters ask for it. A failure
     * to show the idle screen is ignored, and the original key or error is still delivered.
     */
    final void complete(final ConfirmationKey key, final MposError error) {
        if (this.parameters.isShowIdleScreen()) {
            accessory.getDisplayModule().displayIdleScreen(new DisplayIdleScreenListener() {
                @Override
                public void failure(final Accessory source, final MposError e) {
                    AskForConfirmationComponent.this.notifyResult(key, error);
                }

                @Override
                public void success(final Accessory source) {
                    AskForConfirmationComponent.this.notifyResult(key, error);
                }
            });
        } else {
            notifyResult(key, error);
        }
    }

    final void notifyResult(ConfirmationKey key, MposError error) {
        // State is cleared before the listener runs, so a listener may start a new interaction
        // from inside its callback without this component still looking busy.
        this.prompting = false;
        this.aborting = false;
        this.chainHandler = null;

        // An error wins over a key, and both null means abort. For example,
        // complete(ConfirmationKey.CANCEL, null) reports success with CANCEL, not aborted.
        if (error != null) {
            this.listener.failure(error);
        } else if (key != null) {
            this.listener.success(key);
        } else {
            this.listener.aborted();
        }
    }
}
