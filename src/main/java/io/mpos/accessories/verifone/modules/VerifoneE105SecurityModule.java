/*
 * Routes the shared security operations for the E105 accessory to chain executors. Each supported
 * call builds an executor from the accessory cast to VerifoneE105PaymentAccessory, the listener
 * and any challenge bytes, then runs it. Results come back through the
 * GenericOperationSuccessFailureListener or EncryptionGetStatusListener passed in.
 */
package io.mpos.accessories.verifone.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.AuthenticationChallengeExecutor;
import io.mpos.accessories.verifone.chain.EncryptionGetStatusExecutor;
import io.mpos.accessories.verifone.chain.KsnAuthenticationChallengeExecutor;
import io.mpos.shared.accessories.modules.AbstractSecurityModule;
import io.mpos.shared.accessories.modules.AccessoryKeys;
import io.mpos.shared.accessories.modules.listener.EncryptionActivateListener;
import io.mpos.shared.accessories.modules.listener.EncryptionGetStatusListener;
import io.mpos.shared.accessories.modules.listener.EncryptionInitializeListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;

public class VerifoneE105SecurityModule extends AbstractSecurityModule {

    public VerifoneE105SecurityModule(PaymentAccessory paymentAccessory) {
        super(paymentAccessory);
    }

    @Override
    public void activateEncryption(AccessoryKeys accessoryKeys, EncryptionActivateListener encryptionActivateListener) {

    }

    @Override
    public void completeAuthenticationChallenge(byte[] randomNumber, GenericOperationSuccessFailureListener listener) {
        // The random number array goes unchanged to AuthenticationChallengeExecutor; the cast
        // throws ClassCastException if the accessory is not an E105.
        new AuthenticationChallengeExecutor((VerifoneE105PaymentAccessory) mAccessory, listener, randomNumber).execute();
    }

    @Override
    public void getEncryptionStatus(final EncryptionGetStatusListener listener) {
        // The encryption status is not held by this module; the executor obtains it and hands it
        // to the listener.
        new EncryptionGetStatusExecutor((VerifoneE105PaymentAccessory)mAccessory, listener).execute();
    }

    @Override
    public void initializeEncryption(EncryptionInitializeListener encryptionInitializeListener) {
    }

    @Override
    public void startAuthenticationChallenge(byte[] challengeData, GenericOperationSuccessFailureListener listener) {
        // Starting a challenge uses KsnAuthenticationChallengeExecutor with the caller's challenge
        // data, a different executor from the completion step.
        new KsnAuthenticationChallengeExecutor((VerifoneE105PaymentAccessory)mAccessory, listener, challengeData).execute();
    }
}
