package io.mpos.accessories.verifone.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;

/**
 * Informs about the result of powering off the accessory.
 */
public interface PowerOffListener {
    /**
     * Called if powering off has been successful.
     */
    public void success(PaymentAccessory paymentAccessory);

    /**
     * Called if powering off has failed.
     */
    public void failure(PaymentAccessory paymentAccessory, MposError error);
}
