/*
 * Gives the core authorization step a constructor that takes the accessory workflow and the
 * accessory PaymentProcessorListener. The transaction, online flag, provider, workflow and
 * listener all pass unchanged to the superclass, which holds all of the step's behavior.
 */
package io.mpos.accessory.workflow.process;

import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.accessory.workflow.listener.PaymentProcessorListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;

/** The accessory workflows' {@link io.mpos.core.processing.steps.AuthorizationProcess}. */
public class AuthorizationProcess extends io.mpos.core.processing.steps.AuthorizationProcess {
    public AuthorizationProcess(DefaultTransaction transaction, boolean online, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        super(transaction, online, provider, workflow, listener);
    }
}
