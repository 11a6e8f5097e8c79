/*
 * Callbacks for a card transaction on the accessory. The final outcomes are approved, declined,
 * cancel and failure. Along the way there are requests and notices: onlineAuthorization,
 * identification, application selection, an alternative card, EMV errors and PIN updates. Each
 * callback gets the accessory and the transaction.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.List;

public interface CardProcessingStartTransactionListener {
    void approved(PaymentAccessory accessory, DefaultTransaction transaction);
    void declined(PaymentAccessory accessory, DefaultTransaction transaction);
    void cancel(PaymentAccessory accessory, DefaultTransaction transaction, AbstractCardProcessingModule.CancelReason reason);
    void failure(PaymentAccessory accessory, DefaultTransaction transaction, MposError error);
    void onlineAuthorization(PaymentAccessory accessory, DefaultTransaction transaction);
    void identified(PaymentAccessory accessory, DefaultTransaction transaction);
    /**
     * This is the only callback that returns a value. Its answer goes back to the caller that
     * reported the identification.
     */
    boolean continueAfterIdentification(PaymentAccessory accessory, DefaultTransaction transaction);
    void appSelection(PaymentAccessory accessory, DefaultTransaction transaction, List<ApplicationInformation> applications);
    void alternativeCard(PaymentAccessory accessory, DefaultTransaction transaction, AbstractCardProcessingModule.CardType cardType, MagstripeInformation magstripeInformation);
    /**
     * This reports the EMV error type together with a fallback status in one call.
     */
    void emvError(PaymentAccessory accessory, DefaultTransaction transaction, AbstractCardProcessingModule.EmvErrorType errorType, AbstractCardProcessingModule.FallbackStatus fallbackStatus);
    /**
     * The text passed here is the kind of lines that AbstractDisplayModule.displayPinUpdate shows.
     */
    void pinUpdate(PaymentAccessory accessory, DefaultTransaction transaction, PinInformation pinInformation, String[] text);
}
