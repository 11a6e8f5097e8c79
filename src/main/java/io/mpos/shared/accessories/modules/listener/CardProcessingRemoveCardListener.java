/*
 * Outcome of waiting for the card to be removed: success, failure with the error, or cancel with
 * the CancelReason.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;

public interface CardProcessingRemoveCardListener {
    void success(PaymentAccessory accessory);
    void failure(PaymentAccessory accessory, MposError error);
    void cancel(PaymentAccessory accessory, AbstractCardProcessingModule.CancelReason reason);
}
