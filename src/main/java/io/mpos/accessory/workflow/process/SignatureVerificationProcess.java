/*
 * Builds the core signature verification step with the accessory workflow types. Its only member
 * is a constructor that requires the accessory VerificationListener and PaymentProcessorListener
 * subclasses and passes all five arguments, in the same order, unchanged to the superclass.
 */
package io.mpos.accessory.workflow.process;

import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.accessory.workflow.listener.VerificationListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/** The accessory workflows' {@link io.mpos.core.processing.steps.SignatureVerificationProcess}. */
public class SignatureVerificationProcess extends io.mpos.core.processing.steps.SignatureVerificationProcess {
    public SignatureVerificationProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, VerificationListener verificationListener, PaymentProcessorListener listener) {
        super(transaction, provider, workflow, verificationListener, listener);
    }
}
