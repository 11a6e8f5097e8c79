/*
 * Reads the battery state straight from the accessory object, so it reports whatever state the
 * mock accessory currently holds.
 */
package io.mpos.mock.defaults.modules;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.AbstractStatusModule;

public class MockStatusModule extends AbstractStatusModule {
    public MockStatusModule(PaymentAccessory accessory) {
        super(accessory);
    }

    @Override
    public AccessoryBatteryState readBatteryState() {
        return mAccessory.getBatteryState();
    }
}
