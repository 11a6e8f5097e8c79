/*
 * Builds and starts the accessory start-up sequence. It is a linked list of InitializationStep
 * objects, and each one issues one request or subscription on the accessory and runs the next on
 * success. The head gets the accessory and listener before any link is made, because setNext
 * copies them forward. A failure in any step goes to the listener's onFailure and ends the run,
 * while the last step reports onSuccess.
 */
package io.mpos.accessories.verifone.support;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.support.init.AccessoryStatusStep;
import io.mpos.accessories.verifone.support.init.BatteryStatusStep;
import io.mpos.accessories.verifone.support.init.CardStatusStep;
import io.mpos.accessories.verifone.support.init.EncryptionStatusStep;
import io.mpos.accessories.verifone.support.init.InitializationStep;
import io.mpos.accessories.verifone.support.init.KeyStatusStep;
import io.mpos.accessories.verifone.support.init.PinStatusStep;
import io.mpos.accessories.verifone.support.init.SystemInformationStep;
import io.mpos.accessories.verifone.support.init.SystemInitializeStep;
import io.mpos.shared.communicationmodules.SuccessFailureListener;

public final class AccessoryInitializer {

    public static void startInitialization(VerifoneE105PaymentAccessory accessory, SuccessFailureListener listener) {
        InitializationStep chain = new SystemInitializeStep();
        // These must be set before the setNext calls. Each setNext copies the current step's
        // accessory and listener into the new step, so setting them later would leave every later
        // step with null.
        chain.setAccessory(accessory);
        chain.setListener(listener);
        // Each setNext returns the step it just linked, so the calls build the list in the written
        // order, which is the order in which the device is queried.
        chain
                .setNext(new SystemInformationStep())
                .setNext(new EncryptionStatusStep())
                .setNext(new AccessoryStatusStep())
                .setNext(new BatteryStatusStep())
                .setNext(new CardStatusStep())
                .setNext(new KeyStatusStep())
                .setNext(new PinStatusStep());
        // Results arrive through the listener, not as a return value.
        chain.execute();
    }
}
