package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.EncryptionDetails;
import io.mpos.shared.accessories.modules.listener.EncryptionActivateListener;
import io.mpos.shared.accessories.modules.listener.EncryptionGetStatusListener;
import io.mpos.shared.accessories.modules.listener.EncryptionInitializeListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Key state and authentication of the accessory. The operations do nothing and never call the
 * listener unless the module supports them; such modules override them.
 */
public abstract class AbstractSecurityModule extends AbstractModule {
    public AbstractSecurityModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public EncryptionDetails readEncryptionDetails() {
        return ((AbstractPaymentAccessory) mAccessory).getEncryptionDetails();
    }

    public void getEncryptionStatus(EncryptionGetStatusListener listener) {
    }

    public void initializeEncryption(EncryptionInitializeListener listener) {
    }

    public void activateEncryption(AccessoryKeys keys, EncryptionActivateListener listener) {
    }

    /** Sends challenge data to the accessory; the listener gets the accessory's answer. */
    public void startAuthenticationChallenge(byte[] challengeData, GenericOperationSuccessFailureListener listener) {
    }

    public void completeAuthenticationChallenge(byte[] randomNumber, GenericOperationSuccessFailureListener listener) {
    }
}
