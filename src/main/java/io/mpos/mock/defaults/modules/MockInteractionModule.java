package io.mpos.mock.defaults.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.GenericInteractionModule;

/** The mock accessory asks the app for every choice, as a terminal without keypad would. */
public class MockInteractionModule extends GenericInteractionModule {
    public MockInteractionModule(PaymentAccessory accessory) {
        super(accessory);
    }
}
