/*
 * Reads the mock accessory's log as one fixed line; each call returns a new array.
 */
package io.mpos.mock.defaults.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.AbstractLogModule;

public class MockLogModule extends AbstractLogModule {
    public MockLogModule(PaymentAccessory accessory) {
        super(accessory);
    }

    @Override
    public String[] readLog() {
        return new String[]{"mock accessory log"};
    }
}
