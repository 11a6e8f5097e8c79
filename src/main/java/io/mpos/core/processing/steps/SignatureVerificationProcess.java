/*
 * Works in two phases. start moves the transaction to its state and asks the workflow for the
 * action; the answer arrives later through continueWithAction, which turns it into a verification
 * result. The step listener goes to the base class, but this class calls none of its methods, so
 * neither phase reports a failure. A cancelled step drops the answer.
 */
package io.mpos.core.processing.steps;

import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.core.processing.listener.VerificationListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.actionresponse.TransactionActionIdentificationResponse;
import io.mpos.shared.transactions.actionresponse.TransactionActionSignatureResponse;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

/**
 * Asks the caller for the customer's signature (or, built for it, identification) and reports
 * whether the merchant accepted it.
 */
public class SignatureVerificationProcess extends WorkflowStep {

    private final AccessoryWorkflow workflow;
    private final VerificationListener verificationListener;
    /**
     * The action requested, and the only one whose answer is taken.
     */
    private final TransactionAction action;
    /**
     * The state set on the transaction when the step starts.
     */
    private final TransactionState state;

    public SignatureVerificationProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, VerificationListener verificationListener, PaymentProcessorListener listener) {
        // Default form: customer signature, with the transaction moved to AWAITING_SIGNATURE.
        this(transaction, provider, workflow, verificationListener, listener, TransactionAction.CUSTOMER_SIGNATURE, TransactionState.AWAITING_SIGNATURE);
    }

    /**
     * Lets the class serve another action, such as identification, with the action and a matching
     * state chosen by the caller.
     */
    public SignatureVerificationProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, VerificationListener verificationListener,
                                        PaymentProcessorListener listener, TransactionAction action, TransactionState state) {
        super(transaction, provider, listener);
        this.workflow = workflow;
        this.verificationListener = verificationListener;
        this.action = action;
        this.state = state;
    }

    @Override
    public void start() {
        transaction.propagateStateChange(state);
        // Returns at once; nothing more happens until the caller's answer comes back through
        // continueWithAction.
        workflow.requestAction(action, null);
    }

    @Override
    public void continueWithAction(TransactionAction action, TransactionActionResponse response) {
        // Answers to any other action are ignored, so one meant for another step cannot settle
        // this one.
        if (cancelled || action != this.action) {
            return;
        }
        // A signature response gives its own isVerified, and so does an identification response;
        // any other type, or null, gives false. The response type is checked, not the action, so
        // an identification response to a CUSTOMER_SIGNATURE request still counts.
        boolean verified = response instanceof TransactionActionSignatureResponse ? ((TransactionActionSignatureResponse) response).isVerified()
                : response instanceof TransactionActionIdentificationResponse && ((TransactionActionIdentificationResponse) response).isVerified();
        verificationListener.onVerificationResult(verified);
    }
}
