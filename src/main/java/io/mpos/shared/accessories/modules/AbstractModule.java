package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;

/** A part of a payment accessory (card processing, display, ...). */
public abstract class AbstractModule {
    protected final PaymentAccessory mAccessory;

    public AbstractModule(PaymentAccessory accessory) {
        mAccessory = accessory;
    }

    public PaymentAccessory getAccessory() {
        return mAccessory;
    }
}
