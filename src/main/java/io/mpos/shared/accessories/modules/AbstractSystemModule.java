package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;

/** Date, time and reset of the accessory. */
public abstract class AbstractSystemModule extends AbstractModule {
    public AbstractSystemModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public abstract void setDateTime(long timestamp);
}
