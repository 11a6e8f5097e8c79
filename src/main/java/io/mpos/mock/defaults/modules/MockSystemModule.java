/*
 * Accepts a new date and time for the mock accessory and only stores it.
 */
package io.mpos.mock.defaults.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.AbstractSystemModule;

public class MockSystemModule extends AbstractSystemModule {
    /**
     * Zero until setDateTime is first called.
     */
    private long dateTime;

    public MockSystemModule(PaymentAccessory accessory) {
        super(accessory);
    }

    @Override
    public void setDateTime(long timestamp) {
        dateTime = timestamp;
    }
}
