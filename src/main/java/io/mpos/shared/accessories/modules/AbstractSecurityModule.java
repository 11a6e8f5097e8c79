package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.EncryptionDetails;

/** Key state of the accessory. */
public abstract class AbstractSecurityModule extends AbstractModule {
    public AbstractSecurityModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public abstract EncryptionDetails readEncryptionDetails();
}
