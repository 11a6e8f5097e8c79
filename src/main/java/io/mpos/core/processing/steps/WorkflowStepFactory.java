/*
 * Builds the WorkflowStep objects the payment workflows run, each tied to the transaction, the
 * provider and the listeners it reports to. Most methods hand off to a concrete step class such as
 * OnlineProcessing, SignatureVerificationProcess or PostPaymentProcess. The signature,
 * identification, finalize and PIN "Operation" methods delegate to the matching "Process" method,
 * so both names give the same step. The decline and payment-operation steps override hooks of
 * their base classes to send outcomes to other listener methods. The PIN and credit/debit steps
 * first set the transaction state, then wait for the accessory or the workflow to answer, and they
 * drop any answer that arrives once the step's cancelled flag is set.
 */
package io.mpos.core.processing.steps;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.accessory.workflow.listener.MerchantSelectionListener;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.core.processing.listener.VerificationListener;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.actionresponse.TransactionActionCreditDebitSelectionResponse;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

/** Makes the steps the workflows run, under the names the different workflows ask for them. */
public class WorkflowStepFactory {

    /** Reports the decline to the gateway, then tells the listener it is declined. */
    public WorkflowStep createDeclineStep(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        // The updated() hook runs after GatewayUpdateStep's gateway update, so a decline is
        // reported to the listener only once the gateway has the update.
        return new GatewayUpdateStep(transaction, provider, listener) {
            @Override
            protected void updated() {
                this.listener.onDeclined();
            }
        };
    }

    /**
     * Unlike the decline step, the abort gets no workflow, and GatewayAbortStep decides what the
     * listener hears.
     */
    public WorkflowStep createAbortStep(DefaultTransaction transaction, DefaultProvider provider, PaymentProcessorListener listener) {
        return new GatewayAbortStep(transaction, provider, listener);
    }

    /**
     * OnlineProcessing is used with its own mapping of outcomes to listener calls, unlike
     * createPaymentOperation's remapped version.
     */
    public WorkflowStep createProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        return new OnlineProcessing(transaction, provider, workflow, listener);
    }

    /** Execution whose pending result still needs the customer's part (approved), and whose approval ends it (completed). */
    public WorkflowStep createPaymentOperation(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        return new OnlineProcessing(transaction, provider, workflow, listener) {
            @Override
            protected void approved() {
                this.listener.onCompleted();
            }

            @Override
            protected void pending() {
                // A pending result is reported as onApproved, so the caller takes over for the
                // remaining part instead of treating the payment as finished.
                this.listener.onApproved();
            }
        };
    }

    /**
     * Uses SignatureVerificationProcess's default action and state, which
     * createVerificationProcess replaces.
     */
    public WorkflowStep createSignatureProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, VerificationListener verificationListener, PaymentProcessorListener listener) {
        return new SignatureVerificationProcess(transaction, provider, workflow, verificationListener, listener);
    }

    public WorkflowStep createSignatureOperation(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, VerificationListener verificationListener, PaymentProcessorListener listener) {
        // Same step as createSignatureProcess, so changing that method changes both.
        return createSignatureProcess(transaction, provider, workflow, verificationListener, listener);
    }

    public WorkflowStep createVerificationProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, VerificationListener verificationListener, PaymentProcessorListener listener) {
        // The same class serves identification by being given the CUSTOMER_IDENTIFICATION action
        // and the AWAITING_IDENTIFICATION state.
        return new SignatureVerificationProcess(transaction, provider, workflow, verificationListener, listener, TransactionAction.CUSTOMER_IDENTIFICATION, TransactionState.AWAITING_IDENTIFICATION);
    }

    public WorkflowStep createIdentificationOperation(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, VerificationListener verificationListener, PaymentProcessorListener listener) {
        // Same step as createVerificationProcess.
        return createVerificationProcess(transaction, provider, workflow, verificationListener, listener);
    }

    public WorkflowStep createFinalizeProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        return new PostPaymentProcess(transaction, provider, workflow, listener);
    }

    public WorkflowStep createFinalizeOperation(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        // Same step as createFinalizeProcess.
        return createFinalizeProcess(transaction, provider, workflow, listener);
    }

    /** Online PIN on the accessory: entered, bypassed (only where allowed, else cancelled), cancelled or failed. */
    public WorkflowStep createPinProcess(DefaultTransaction transaction, DefaultProvider provider, final boolean bypassAllowed, PaymentProcessorListener listener) {
        return new WorkflowStep(transaction, provider, listener) {
            @Override
            public void start() {
                // The state changes before the PIN request goes out, so AWAITING_PIN is visible
                // while the accessory is prompting.
                this.transaction.propagateStateChange(TransactionState.AWAITING_PIN);
                // Each of the four callbacks first checks the step's cancelled flag, so a result
                // that arrives after cancellation reaches no listener.
                this.transaction.getAccessory().getCardProcessingModule().requestPIN(this.transaction, true, new CardProcessingRequestPINListener() {
                    @Override
                    public void success(PaymentAccessory accessory, DefaultTransaction t, byte[] pinBlock, String ksn) {
                        // The PIN block and KSN are not passed on; the listener only learns that a
                        // PIN was entered.
                        if (!cancelled) listener.onPinEntered();
                    }

                    @Override
                    public void bypass(PaymentAccessory accessory, DefaultTransaction t) {
                        if (cancelled) return;
                        // When bypassAllowed is false, a bypass is reported as onPinCancelled,
                        // which is the same as an explicit cancel on the accessory.
                        if (bypassAllowed) listener.onPinBypassed(); else listener.onPinCancelled();
                    }

                    @Override
                    public void cancel(PaymentAccessory accessory, DefaultTransaction t) {
                        if (!cancelled) listener.onPinCancelled();
                    }

                    @Override
                    public void failure(PaymentAccessory accessory, DefaultTransaction t, MposError error) {
                        if (!cancelled) listener.onFailed(error);
                    }
                });
            }
        };
    }

    public WorkflowStep createPinOperation(DefaultTransaction transaction, DefaultProvider provider, boolean bypassAllowed, PaymentProcessorListener listener) {
        // Same step as createPinProcess.
        return createPinProcess(transaction, provider, bypassAllowed, listener);
    }

    /** Asks the caller (the merchant) to choose credit or debit. */
    public WorkflowStep createCreditDebitOperation(DefaultTransaction transaction, DefaultProvider provider, final AccessoryWorkflow workflow, final MerchantSelectionListener selectionListener, PaymentProcessorListener listener) {
        // The outcome goes to selectionListener; the payment listener given to the step is only
        // handed to WorkflowStep.
        return new WorkflowStep(transaction, provider, listener) {
            @Override
            public void start() {
                // The state is set before the action request, so observers see
                // AWAITING_CREDIT_DEBIT_SELECTION when the request reaches the caller.
                this.transaction.propagateStateChange(TransactionState.AWAITING_CREDIT_DEBIT_SELECTION);
                // No data goes with the request; the caller's answer comes back later through
                // continueWithAction.
                workflow.requestAction(TransactionAction.CREDIT_DEBIT_SELECTION, null);
            }

            @Override
            public void continueWithAction(TransactionAction action, TransactionActionResponse response) {
                // Responses for any other action, and any response after cancellation, are
                // ignored, so a late answer cannot trigger a selection.
                if (cancelled || action != TransactionAction.CREDIT_DEBIT_SELECTION) {
                    return;
                }
                // The cast relies on a CREDIT_DEBIT_SELECTION response being a
                // TransactionActionCreditDebitSelectionResponse; any type other than CREDIT counts
                // as debit.
                if (((TransactionActionCreditDebitSelectionResponse) response).getType() == TransactionActionCreditDebitSelectionResponse.Type.CREDIT) {
                    selectionListener.onCreditSelected();
                } else {
                    selectionListener.onDebitSelected();
                }
            }
        };
    }
}
