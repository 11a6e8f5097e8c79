/*
 * Reports the mock accessory's encryption details by asking the accessory itself.
 */
package io.mpos.mock.defaults.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.EncryptionDetails;
import io.mpos.shared.accessories.modules.AbstractSecurityModule;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

public class MockSecurityModule extends AbstractSecurityModule {
    public MockSecurityModule(PaymentAccessory accessory) {
        super(accessory);
    }

    @Override
    public EncryptionDetails readEncryptionDetails() {
        // Requires the accessory to be an AbstractPaymentAccessory; any other type throws
        // ClassCastException.
        return ((AbstractPaymentAccessory) mAccessory).getEncryptionDetails();
    }
}
