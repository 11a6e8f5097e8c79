package io.mpos.shared.accessories.modules;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.payment.PaymentAccessory;

/** Battery and card slot status of the accessory. */
public abstract class AbstractStatusModule extends AbstractModule {
    public AbstractStatusModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public abstract AccessoryBatteryState readBatteryState();
}
