/*
 * Turns unsolicited device status changes into PIN entry events without sending a request.
 * sendRequest reports success to the chain listener at once. After that, each status change with
 * status code 0x02 becomes an AccessoryPinEvent and is passed with a digit count to the PIN entry
 * callback. Messages with any other status code are serialized and ignored. Errors go to the chain
 * listener.
 */
package io.mpos.accessories.miura.chain.impl;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.handlers.PinEntryCallback;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.unsolicited.MiuraUnsolicitedDeviceStatusChanged;
import io.mpos.shared.accessories.events.AccessoryPinEvent;
import io.mpos.shared.errors.DefaultMposError;

public final class PinHandler extends ChainHandler {

    /**
     * May be null; PIN events are then dropped.
     */
    private final PinEntryCallback callback;

    public PinHandler(MiuraPaymentAccessory accessory, SimpleCallback listener, PinEntryCallback callback) {
        super(accessory, listener);
        this.callback = callback;
    }

    @Override
    protected final void onError(DefaultMposError error) {
        if (chainListener != null) {
            chainListener.onError(this, error);
        }
    }

    @Override
    public final Class[] getExpectedResponseTypes() {
        return new Class[]{MiuraUnsolicitedDeviceStatusChanged.class};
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
        // nothing is sent; the handler only listens for unsolicited status changes
        if (chainListener != null) {
            chainListener.onSuccess(this);
        }
    }

    @Override
    public final void processResponse(MiuraResponse response) {
        AccessoryPinEvent event;
        if (response instanceof MiuraUnsolicitedDeviceStatusChanged) {
            response.serialize();
            MiuraUnsolicitedDeviceStatusChanged wrapped = (MiuraUnsolicitedDeviceStatusChanged) response;
            new StringBuilder("statusCode=").append(wrapped.getStatusCode()).append(", statusText=").append(wrapped.getStatusText()).append(", pinEntryStatus=").append(wrapped.getPinEntryStatus()).append(", pinDigits=").append(wrapped.getPinDigits());

            // only status code 2 is turned into PIN events
            if (wrapped.getStatusCode() != 0x02) {
                return;
            }
            event = AccessoryPinEvent.UNKNOWN;
            // -1 stands for no digit count and is passed unchanged to the callback unless the
            // message carries a count.
            byte pinDigits = -1;
            // A digit count takes priority over the entry status: e.g. pinDigits 3 gives
            // DIGITS_CHANGED with 3 whatever pinEntryStatus holds; only -1 falls through to the
            // status switch.
            if (wrapped.getPinDigits() != -1) {
                event = AccessoryPinEvent.DIGITS_CHANGED;
                pinDigits = wrapped.getPinDigits();
            } else {
                // Status bytes 0x01 to 0x05 map to LAST_TRY, OK, INCORRECT, ENTRY_ERROR and
                // ENTRY_COMPLETED in that order; any other value leaves UNKNOWN.
                switch (wrapped.getPinEntryStatus()) {
                    case 0x01:
                        event = AccessoryPinEvent.LAST_TRY;
                        break;
                    case 0x02:
                        event = AccessoryPinEvent.OK;
                        break;
                    case 0x03:
                        event = AccessoryPinEvent.INCORRECT;
                        break;
                    case 0x04:
                        event = AccessoryPinEvent.ENTRY_ERROR;
                        break;
                    case 0x05:
                        event = AccessoryPinEvent.ENTRY_COMPLETED;
                        break;
                }
            }

            if (callback != null) {
                // Called for every code-2 message, including UNKNOWN events, whose digit count is
                // -1.
                callback.onPinEvent(event, pinDigits);
            }
        }
    }
}
