/*
 * Callback for a display action: success gets the accessory, and failure gets it with an
 * MposError.
 */
package io.mpos.accessories.payment.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;

public interface PaymentAccessoryDisplayActionListener {
    void success(PaymentAccessory accessory);
    void failure(PaymentAccessory accessory, MposError error);
}
