/*
 * Outcome of waiting for a card: success gives the card type and the magstripe information,
 * failure gives the error, and cancel gives the CancelReason.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.paymentdetails.MagstripeInformation;

public interface CardProcessingDetectCardListener {
    void success(PaymentAccessory accessory, AbstractCardProcessingModule.CardType cardType, MagstripeInformation magstripeInformation);
    void failure(PaymentAccessory accessory, MposError error);
    void cancel(PaymentAccessory accessory, AbstractCardProcessingModule.CancelReason reason);
}
