/*
 * Asks the reader for its card status and turns card status messages into card events. sendRequest
 * sets awaitingResponse and sends a status request. The next MiuraUnsolicitedCardStatusChanged is
 * then treated as the answer and goes to onCardStatus, while changes that arrive with no request
 * pending go to onCardStatusChanged. A MiuraResponseCardStatus also clears the flag but reports
 * only the UNKNOWN event. Errors go to the callback because no chain listener is set.
 */
package io.mpos.accessories.miura.chain.impl;

import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.handlers.CardStatusCallback;
import io.mpos.accessories.miura.messages.request.CardStatusRequest;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseCardStatus;
import io.mpos.accessories.miura.messages.unsolicited.MiuraUnsolicitedCardStatusChanged;
import io.mpos.shared.errors.DefaultMposError;

public final class CardStatusHandler extends ChainHandler {

    /**
     * May be null; each callback use is guarded, so events are then dropped.
     */
    private final CardStatusCallback callback;

    // set while a requested card status is pending; the next status message answers it
    private boolean awaitingResponse;

    public CardStatusHandler(MiuraPaymentAccessory accessory, CardStatusCallback callback) {
        super(accessory, null);
        this.callback = callback;
    }

    @Override
    public final void onError(DefaultMposError error) {
        if (callback != null) {
            callback.onError(this, error);
        }
    }

    @Override
    public final Class[] getExpectedResponseTypes() {
        return new Class[]{MiuraUnsolicitedCardStatusChanged.class, MiuraResponseCardStatus.class};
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
        // Set before sending, so a reply that arrives at once is already treated as the answer to
        // this request; the request byte is passed as given.
        awaitingResponse = true;
        accessory.sendData(new CardStatusRequest((byte) 0x1D).build().serialize());
    }

    @Override
    public final void processResponse(MiuraResponse response) {
        // Starts as UNKNOWN; the MiuraResponseCardStatus path never changes it, so onCardStatus
        // receives UNKNOWN there.
        AccessoryCardEvent event = AccessoryCardEvent.UNKNOWN;

        if (response instanceof MiuraUnsolicitedCardStatusChanged) {
            MiuraUnsolicitedCardStatusChanged wrapped = (MiuraUnsolicitedCardStatusChanged) response;
            if (!awaitingResponse) {

                // A failed unrequested change is serialized but still mapped and reported, with no
                // error.
                if (!isSuccessResponse(response)) {
                    wrapped.serialize();
                }
                // Inserted is checked before swiped; when neither holds the event is REMOVED, e.g.
                // a message with inserted false and swiped true gives SWIPED.
                if (wrapped.isInserted()) {
                    event = AccessoryCardEvent.INSERTED;
                } else if (wrapped.isSwiped()) {
                    event = AccessoryCardEvent.SWIPED;
                } else if (!wrapped.isInserted()) {
                    event = AccessoryCardEvent.REMOVED;
                }

                if (callback != null) {
                    callback.onCardStatusChanged(event);
                }
                return;
            } else {
                // Cleared before the success check, so a failed answer still ends the wait and
                // later changes are handled as unrequested.
                awaitingResponse = false;
                if (!isSuccessResponse(response)) {
                    reportError();
                    return;
                }
                if (wrapped.isInserted()) {
                    event = AccessoryCardEvent.INSERTED;
                } else if (wrapped.isSwiped()) {
                    event = AccessoryCardEvent.SWIPED;
                } else {
                    event = AccessoryCardEvent.REMOVED;
                }
                if (callback != null) {
                    callback.onCardStatus(event);
                }
            }
        } else if (response instanceof MiuraResponseCardStatus) {
            // This reply also ends the wait, whether it succeeded or not.
            awaitingResponse = false;
            if (!isSuccessResponse(response)) {
                reportError();
                return;
            }
            if (callback != null) {
                callback.onCardStatus(event);
            }
        }
    }
}
