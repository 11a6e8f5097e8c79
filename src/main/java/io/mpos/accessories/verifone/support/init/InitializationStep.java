/*
 * Base of the start-up chain. Each step holds the accessory, the outcome listener and the step to
 * run after it. Subclasses implement execute to issue one request, and its success either calls
 * nextStep.execute or ends the chain.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.shared.communicationmodules.SuccessFailureListener;

public abstract class InitializationStep {
    /**
     * This stays null until setNext is called. A step whose success path calls nextStep.execute
     * needs a successor linked.
     */
    protected InitializationStep nextStep;
    protected VerifoneE105PaymentAccessory accessory;
    protected SuccessFailureListener listener;

    // links the next step, hands it this step's accessory and listener and returns it for chaining
    public InitializationStep setNext(InitializationStep next) {
        this.nextStep = next;
        // Copies the values held at this moment, so calling setAccessory or setListener on a step
        // after linking does not reach its successors.
        nextStep.accessory = accessory;
        nextStep.listener = listener;
        return nextStep;
    }


    public abstract void execute();

    public void setAccessory(VerifoneE105PaymentAccessory accessory) {
        this.accessory = accessory;
    }

    public void setListener(SuccessFailureListener listener) {
        this.listener = listener;
    }
}
