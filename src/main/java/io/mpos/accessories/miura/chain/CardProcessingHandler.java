/*
 * Waits on the PED for a card and reports it through the card callback. sendRequest sends CARD
 * STATUS with the reporting flags, and processResponse gets two kinds of message. From the direct
 * answer only a failure matters. Unsolicited card status changes become card events when their
 * interface is active. The callback is kept here instead of the chain listener, so success and
 * failure both go through it. Errors become a cancellation or an error depending on the inherited
 * chain state.
 */
package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.handlers.CardProcessingCallback;
import io.mpos.accessories.miura.messages.request.CardStatusRequest;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseCardStatus;
import io.mpos.accessories.miura.messages.unsolicited.MiuraUnsolicitedCardStatusChanged;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.paymentdetails.MagstripeInformation;

import java.util.EnumSet;

/**
 * Waits for a card on the active interfaces and reports it as an alternative card: a swipe with
 * its magstripe information, an inserted chip card without. An abort of the handler is reported
 * as cancelled.
 */
public final class CardProcessingHandler extends ChainHandler {

    /** Card status reporting flags: report card events, with the track data of a swipe. */
    private static final byte REPORT_CARD_EVENTS = 0x1D;

    private final CardProcessingCallback callback;
    /**
     * Only swipes and inserts on interfaces in this set are reported; events on other interfaces
     * are ignored and the handler keeps waiting.
     */
    private final EnumSet<AbstractCardProcessingModule.ActiveInterface> activeInterfaces;
    private final boolean trackDataRequired;

    /** With trackDataRequired, a swipe without a masked track 2 is an error instead of a card. */
    public CardProcessingHandler(MiuraPaymentAccessory paymentAccessory, CardProcessingCallback callback,
                                 EnumSet<AbstractCardProcessingModule.ActiveInterface> activeInterfaces, boolean trackDataRequired) {
        // The chain listener is null, so every outcome reaches the caller only through the card
        // callback.
        super(paymentAccessory, null);
        this.callback = callback;
        this.activeInterfaces = activeInterfaces;
        this.trackDataRequired = trackDataRequired;
    }

    @Override
    protected void onError(DefaultMposError error) {
        // Without a callback an error is dropped silently.
        if (callback == null) {
            return;
        }
        // While an abort is awaited, a failure is the abort's result and is reported as a
        // cancellation; an UNKNOWN reason becomes USER_CANCELED, any other reason is passed on as
        // is.
        if (state == ChainState.AWAITING_TRANSACTION_ABORT) {
            callback.onCancelled(this, cancelReason == AbstractCardProcessingModule.CancelReason.UNKNOWN
                    ? AbstractCardProcessingModule.CancelReason.USER_CANCELED : cancelReason);
        } else {
            callback.onError(this, error);
        }
    }

    @Override
    public Class[] getExpectedResponseTypes() {
        // Both the direct answer and the unsolicited card events are listed, since processResponse
        // handles each of them.
        return new Class[]{MiuraUnsolicitedCardStatusChanged.class, MiuraResponseCardStatus.class};
    }

    @Override
    public void sendRequest() {
        accessory.sendData(new CardStatusRequest(REPORT_CARD_EVENTS).build().serialize());
    }

    @Override
    public void processResponse(MiuraResponse response) {
        // A successful direct answer carries no card and only means reporting is on; the handler
        // returns and waits for the unsolicited event.
        if (response instanceof MiuraResponseCardStatus) {
            if (!isSuccessResponse(response)) {
                reportError();
            }
            return;
        }
        // Unsolicited messages that are not successes are ignored rather than treated as errors.
        if (!(response instanceof MiuraUnsolicitedCardStatusChanged) || !isSuccessResponse(response) || callback == null) {
            return;
        }
        MiuraUnsolicitedCardStatusChanged cardStatus = (MiuraUnsolicitedCardStatusChanged) response;
        // A swipe is checked before an insert; a swipe while MAGSTRIPE is inactive falls through
        // to the insert check, and an event matching neither is ignored.
        if (cardStatus.isSwiped() && activeInterfaces.contains(AbstractCardProcessingModule.ActiveInterface.MAGSTRIPE)) {
            String maskedTrack2 = cardStatus.getMaskedTrack2();
            // Without trackDataRequired, a swipe lacking track 2 is still reported, with null
            // magstripe information.
            if (maskedTrack2 == null && trackDataRequired) {
                reportError();
                return;
            }
            callback.onAlternativeCard(this, AbstractCardProcessingModule.CardType.MAGSTRIPE,
                    maskedTrack2 == null ? null : new MagstripeInformation(maskedTrack2));
        } else if (cardStatus.isInserted() && activeInterfaces.contains(AbstractCardProcessingModule.ActiveInterface.ICC)) {
            callback.onAlternativeCard(this, AbstractCardProcessingModule.CardType.ICC, null);
        }
    }
}
