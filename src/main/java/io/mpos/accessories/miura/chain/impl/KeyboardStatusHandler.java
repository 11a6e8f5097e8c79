/*
 * Sends a keyboard status request and then turns key presses into key events. The first
 * MiuraResponseKeyboardStatus completes the handler's step by reporting success or an error to the
 * chain listener. Each successful MiuraUnsolicitedKeyPressed, before or after that reply, is
 * mapped to an AccessoryKeyEvent and passed to the key event callback.
 */
package io.mpos.accessories.miura.chain.impl;

import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.handlers.KeyEventCallback;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.request.KeyboardStatusRequest;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseKeyboardStatus;
import io.mpos.accessories.miura.messages.unsolicited.MiuraUnsolicitedKeyPressed;
import io.mpos.shared.errors.DefaultMposError;

public final class KeyboardStatusHandler extends ChainHandler {

    private final KeyEventCallback callback;

    /**
     * Set by the first status reply whether it succeeded or not, so only that reply reaches the
     * chain listener.
     */
    private boolean statusReceived = false;

    public KeyboardStatusHandler(MiuraPaymentAccessory accessory, SimpleCallback listener, KeyEventCallback callback) {
        super(accessory, listener);
        this.callback = callback;
    }

    @Override
    public final void onError(DefaultMposError error) {
        if (chainListener != null) {
            chainListener.onError(this, error);
        }
    }

    @Override
    public final Class[] getExpectedResponseTypes() {
        return new Class[]{MiuraResponseKeyboardStatus.class, MiuraUnsolicitedKeyPressed.class};
    }

    @Override
    public final void abort() {
    }

    @Override
    public final boolean prepareAbort() {
        return false;
    }

    @Override
    public final void sendRequest() {
        // true is passed to the request builder as given; the message is serialized and written to
        // the accessory.
        accessory.sendData(new KeyboardStatusRequest(true).build().serialize());
    }

    @Override
    public final void processResponse(MiuraResponse response) {
        AccessoryKeyEvent event;
        if (response instanceof MiuraUnsolicitedKeyPressed) {
            MiuraUnsolicitedKeyPressed wrapped = (MiuraUnsolicitedKeyPressed) response;
            // A failed key-press message is serialized and dropped; no event or error is reported
            // for it.
            if (!isSuccessResponse(response)) {
                wrapped.serialize();
            } else {
                // Key byte mapping: 0x00 gives NUMERIC, 0x0D OK, 0x1B CANCEL, 0x82 BACK, while
                // 0xFF and any unlisted byte give UNKNOWN; e.g. a key byte of 0x1B yields CANCEL.
                event = AccessoryKeyEvent.UNKNOWN;
                switch (wrapped.getKey()) {
                    case (byte) 0x00:
                        event = AccessoryKeyEvent.NUMERIC;
                        break;
                    case (byte) 0x0D:
                        event = AccessoryKeyEvent.OK;
                        break;
                    case (byte) 0x1B:
                        event = AccessoryKeyEvent.CANCEL;
                        break;
                    case (byte) 0xFF:
                        event = AccessoryKeyEvent.UNKNOWN;
                        break;
                    case (byte) 0x82:
                        event = AccessoryKeyEvent.BACK;
                        break;
                    default:
                        new StringBuilder("Got unknown wrapped.getKey() value: ").append(wrapped.getKey());
                }

                if (callback != null) {
                    callback.onKeyEvent(this, event);
                }
            }
        } else if (!statusReceived) {
            if (response instanceof MiuraResponseKeyboardStatus) {
                // Set before checking success, so a failed first reply also ends status handling
                // and later replies are ignored.
                statusReceived = true;
                if (!isSuccessResponse(response)) {
                    reportError();
                } else if (chainListener != null) {
                    chainListener.onSuccess(this);
                }
            }
        }
    }
}
