/*
 * Shows text on the Miura PED by adding a DisplayTextHandler to MiuraPaymentAccessory's handler
 * list, which sends the handler's request at once. The handler's callback removes the handler from
 * that list and then tells the caller. displayIdleScreen builds on displayText and turns its
 * result into a DisplayIdleScreenListener call. A null listener is allowed everywhere and just
 * goes unnotified.
 */
package io.mpos.accessories.miura;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.DisplayTextHandler;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractDisplayModule;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;

/**
 * The PED's display: each text is shown by a DisplayTextHandler. Without a connection the
 * listener hears ACCESSORY_NOT_CONNECTED at once.
 */
public class MiuraDisplayModule extends AbstractDisplayModule {

    /** Characters per line of the PED's display. */
    static final int LINE_WIDTH = 20;

    /**
     * Kept typed as MiuraPaymentAccessory because addAndSetupChainHandler and removeChainHandler
     * are declared only there.
     */
    private final MiuraPaymentAccessory accessory;

    public MiuraDisplayModule(MiuraPaymentAccessory accessory) {
        super(accessory);
        this.accessory = accessory;
    }

    @Override
    public int getLineWidth() {
        return LINE_WIDTH;
    }

    /**
     * lines must not be null once connected, because it is cloned; on success the listener gets
     * the caller's original array, not the copy the handler may have changed.
     */
    @Override
    public void displayText(final String[] lines, final GenericOperationSuccessFailureListener<Accessory, String[]> listener) {
        // Fails early so that no handler is added while MiuraPaymentAccessory would refuse to send
        // its command anyway.
        if (accessory.getConnectionState() != AccessoryConnectionState.CONNECTED) {
            if (listener != null) {
                listener.onOperationFailure(accessory, new DefaultMposError(ErrorType.ACCESSORY_NOT_CONNECTED));
            }
            return;
        }
        // The handler may rewrite symbols in the lines it gets, so it gets a copy.
        accessory.addAndSetupChainHandler(new DisplayTextHandler(accessory, lines.clone(), new SimpleCallback() {
            @Override
            public void onSuccess(ChainHandler handler) {
                // Removed before the listener runs, so the finished handler is no longer offered
                // messages from the PED, and a listener that starts another display finds it gone.
                accessory.removeChainHandler(handler);
                if (listener != null) {
                    listener.onOperationSuccess(accessory, lines);
                }
            }

            @Override
            public void onError(ChainHandler handler, MposError error) {
                // Removed on failure too; otherwise the failed handler would stay in the list and
                // go on being offered messages.
                accessory.removeChainHandler(handler);
                if (listener != null) {
                    listener.onOperationFailure(accessory, error);
                }
            }
        }));
    }

    /** Shows the accessory's idle text, or the localized idle prompt when it has none. */
    @Override
    public void displayIdleScreen(final DisplayIdleScreenListener listener) {
        // Only null falls back to the localized prompt; an empty array is passed on to displayText
        // as it is.
        String[] idleText = accessory.getIdleScreenText();
        if (idleText == null) {
            // Centered to LINE_WIDTH, 20 characters, in the accessory's locale.
            idleText = LocalizationServer.getInstance().getCenteredLocalizationArray(accessory.getLocale(), LINE_WIDTH, LocalizationPrompt.IDLE);
        }
        // Goes through displayText, so the connection check and the handler's add and remove apply
        // here too; with no connection the listener's failure gets ACCESSORY_NOT_CONNECTED.
        displayText(idleText, new GenericOperationSuccessFailureListener<Accessory, String[]>() {
            @Override
            public void onOperationSuccess(Accessory source, String[] lines) {
                if (listener != null) {
                    // Reports the module's own accessory rather than the source argument, and
                    // drops the lines.
                    listener.success(accessory);
                }
            }

            @Override
            public void onOperationFailure(Accessory source, MposError error) {
                if (listener != null) {
                    listener.failure(accessory, error);
                }
            }
        });
    }
}
