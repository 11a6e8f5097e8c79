/*
 * Puts a transaction into AWAITING_CARD, hands card detection to a subclass, and drives the ways
 * the workflow can end: cancel, error, decline, merchant abort and accessory disconnect. Each
 * ending builds one WorkflowStep, stores it in activeStep so reset, startWith and
 * continueWithAction can reach it, then executes it, and the step's callbacks decide what gets
 * reported. There are two reporting channels: listener, set by start, receives the detection
 * outcome, and callback, set by startWith, receives the outcome of an abort request. abortState
 * decides readiness, and every change in readiness is posted on the event bus.
 */
package io.mpos.core.processing.resolvecard;

import io.mpos.accessory.workflow.AccessoryWorkflowOperations;
import io.mpos.quickchip.AbstractPaymentWorkflow;
import io.mpos.core.processing.listeners.PaymentProcessorListener;
import io.mpos.core.processing.listeners.WorkflowEvent;
import io.mpos.core.processing.steps.AbortOnDeviceStep;
import io.mpos.core.processing.steps.DisconnectStep;
import io.mpos.core.processing.steps.ErrorStep;
import io.mpos.core.processing.steps.GatewayUpdateStep;
import io.mpos.core.processing.steps.WorkflowStep;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CancelReason;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessCancelUpgradeFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.providercomponent.TransactionStateChangedBusEvent;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.workflows.WorkflowInteraction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

import java.util.List;

public abstract class AbstractResolveCardWorkflow extends AbstractPaymentWorkflow implements AccessoryWorkflowOperations, WorkflowInteraction {

    /**
     * Set by startWith; reportFailure and finishWithSuccess report through it and do nothing while
     * it is null.
     */
    WorkflowEvent callback;
    /**
     * Set by start; the notifySuccess, notifyCancel and notifyFailure methods skip it when null,
     * but notifyUpgrade calls it unguarded, so start must run before an upgrade can be reported.
     */
    GenericOperationSuccessCancelUpgradeFailureListener<DefaultTransaction,DefaultPaymentDetails> listener;

    /**
     * Each ending path replaces this before executing the new step, so cancel from reset or
     * startWith only reaches the most recent step.
     */
    WorkflowStep activeStep;
    /**
     * Read by the subclass when detection starts, to choose which interfaces and prompt to use.
     */
    ResolveCardState cardState = ResolveCardState.WAITING_FOR_CARD;

    /**
     * Nothing in this class sets it back to NORMAL; once ABORT, isReady stays false unless
     * setAbortState is called from outside.
     */
    AbortState abortState = AbortState.NORMAL;
    List<PaymentDetailsScheme> validSchemes;

    public AbstractResolveCardWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
        this.transaction = transaction;
        validSchemes = PaymentDetailsSchemesContainer.getAllValidSchemes();
    }



    /**
     * Runs before the active step sees the action, so the interaction and display modules are
     * updated first.
     */
    private void forwardAction(TransactionAction action, TransactionActionResponse actionResponse) {
        PaymentAccessory accessory = this.transaction.getAccessory();
        // let both modules know
        accessory.getInteractionModule().continueWithAction(action, actionResponse);
        accessory.getDisplayModule().continueWithAction(action, actionResponse);
    }

    @Override
    public void startWith(WorkflowEvent callback) {
        this.callback = callback;

        if (this.abortState == AbortState.ABORT) {
            reportFailure(new DefaultMposError(ErrorType.TRANSACTION_NO_LONGER_ABORTABLE));
        } else {
            // Flipping the state first makes isReady false and posts the bus event before the
            // running step is cancelled.
            setAbortState(AbortState.ABORT);

            if (this.activeStep != null) {
                this.activeStep.cancel();
            }


            this.transaction.getAccessory().modulesShouldAbort();
            // Starts the device-then-gateway abort chain, whose outcome reaches callback.
            abort();
        }
    }

    /**
     * No null check on listener, unlike the other notify methods.
     */
    protected void notifyUpgrade(UpgradeTarget target) {
        this.listener.onOperationUpgrade(this.transaction, target);
    }

    public void setAbortState(AbortState abortState) {
        // Readiness is captured before the write so the event is posted only on a real transition:
        // NORMAL to ABORT posts once with ready false, and ABORT to ABORT posts nothing.
        boolean ready = isReady();
        this.abortState = abortState;
        if (ready != isReady()) {
            BusProvider.getInstance().post(new TransactionStateChangedBusEvent(this.transaction, this.transaction.getState(), isReady()));
        }
    }


    @Override
    protected void notifyFailure(MposError error) {
        if (this.listener != null) {
            this.listener.onOperationFailure(this.transaction, error);
        }
    }

    /**
     * The reason is not used here; subclasses can override this to use it.
     */
    protected void notifyCancel(final CancelReason cancelReason) {
        if (this.listener != null) {
            this.listener.onOperationCancel(this.transaction);
        }
    }

    public void start(GenericOperationSuccessCancelUpgradeFailureListener<DefaultTransaction, DefaultPaymentDetails> listener) {
        // The listener is stored before detection starts, so a result produced during
        // startDetection can reach it.
        this.listener = listener;
        this.transaction.propagateStateChange(TransactionState.AWAITING_CARD);
        startDetection();
    }

    protected abstract void startDetection();



    protected void notifySuccess(DefaultPaymentDetails paymentDetails) {
        if (this.listener != null) {
            this.listener.onOperationSuccess(this.transaction, paymentDetails);
        }
    }

    @Override
    public boolean isReady() {
        return this.abortState == AbortState.NORMAL;
    }

    /**
     * Like startWith but without the no-longer-abortable check and without modulesShouldAbort; it
     * ends through the disconnect path, which reports an accessory error to listener.
     */
    @Override
    public void reset() {
        setAbortState(AbortState.ABORT);

        if (this.activeStep != null) {
            this.activeStep.cancel();
        }

        abortOnDisconnect();
    }

    public void setCardState(ResolveCardState cardState) {
        this.cardState = cardState;
    }

    @Override
    protected void reportFailure(MposError error) {
        if (this.callback != null) {
            this.callback.failure(error);
        }
    }

    /**
     * Marks the transaction ABORTED and picks a status code from the reason: CARD_REMOVED gives
     * shopper-removed-card and USER_CANCELED gives shopper-aborted; any other reason leaves the
     * existing code. The gateway is then updated; on success the listener hears a cancel, and on
     * failure the workflow escalates to finishWithError.
     */
    protected void handleCancel(final CancelReason cancelReason) {
        this.transaction.setStatus(TransactionStatus.ABORTED);
        setAbortState(AbortState.ABORT);

        if (cancelReason == CancelReason.CARD_REMOVED) {
            this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ABORTED_SHOPPER_REMOVED_CARD);
        } else if (cancelReason == CancelReason.USER_CANCELED) {
            this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED);
        }

        this.activeStep = new GatewayUpdateStep(this.transaction, this.provider, new PaymentProcessorListener() {
            @Override
            public void success() {
                notifyCancel(cancelReason);
            }

            @Override
            public void failure(MposError error) {
                finishWithError();
            }
        });

        this.activeStep.execute();

    }

    @Override
    protected void failWithCode(TransactionStatusDetailsCodes statusDetailsCode) {
        this.transaction.setStatus(TransactionStatus.ERROR);
        this.transaction.getStatusDetails().setCode(statusDetailsCode);
        finishWithError();

    }
    @Override
    protected void declineWithCode(TransactionStatusDetailsCodes statusDetailsCode) {
        this.transaction.setStatus(TransactionStatus.DECLINED);
        this.transaction.getStatusDetails().setCode(statusDetailsCode);
        finishAborted();
    }

    @Override
    public void continueWithAction(TransactionAction action, TransactionActionResponse actionResponse) {
        forwardAction(action, actionResponse);
        if (this.activeStep != null) {
            this.activeStep.continueWithAction(action, actionResponse);
        }
    }



    @Override
    protected void finishWithError() {
        setAbortState(AbortState.ABORT);
        // The terminal-error default is written only if no ERROR status was set earlier; for
        // example, failWithCode's specific code is kept.
        if (this.transaction.getStatus() != TransactionStatus.ERROR) {
            this.transaction.setStatus(TransactionStatus.ERROR);
            this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
        }

        this.activeStep = new ErrorStep(this.transaction, this.provider, this, new PaymentProcessorListener() {
            @Override
            public void success() {
                // irrelevant why we got here, report terminal failure
                notifyFailure(transaction.getError());
            }

            @Override
            public void failure(MposError error) {
                notifyFailure(transaction.getError());
            }
        });

        this.activeStep.execute();
    }

    @Override
    protected void finishAborted() {
        if (this.transaction.getStatus() != TransactionStatus.ERROR && this.transaction.getStatus() != TransactionStatus.DECLINED) {
            this.transaction.setStatus(TransactionStatus.ABORTED);
            this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED);
        }
        setAbortState(AbortState.ABORT);

        this.activeStep = new GatewayUpdateStep(this.transaction, this.provider, new PaymentProcessorListener() {
            // After a successful gateway update, the listener hears a failure carrying the
            // transaction's stored error; if the gateway update fails, the workflow escalates to
            // finishWithError.
            @Override
            public void success() {
                notifyFailure(transaction.getError());
            }

            @Override
            public void failure(MposError error) {
                finishWithError();
            }
        });

        this.activeStep.execute();
    }


    @Override
    public void abort() {
        abortOnDevice();
    }

    @Override
    protected void abortOnDevice() {
        Log.d("AbstractResolveCardWorkflow", "aborting on device");
        this.activeStep = new AbortOnDeviceStep(this.transaction, this.provider, new PaymentProcessorListener() {
            @Override
            public void success() {
                abortAtGateway();
            }

            @Override
            public void failure(MposError error) {
                // continue regardless
                abortAtGateway();
            }
        });

        this.activeStep.execute();
    }

    @Override
    public void abortAtGateway() {
        Log.d("AbstractResolveCardWorkflow", "aborting at gateway");
        this.transaction.setStatus(TransactionStatus.ABORTED);
        this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
        this.activeStep = new GatewayUpdateStep(this.transaction, this.provider, new PaymentProcessorListener() {
            @Override
            public void success() {
                notifyFailure(new DefaultMposError(ErrorType.TRANSACTION_ABORTED));
                finishWithSuccess();
            }

            @Override
            public void failure(MposError error) {
                reportFailure(error);
                finishWithError();
            }
        });

        this.activeStep.execute();
    }


    @Override
    public void abortOnDisconnect() {
        Log.d("AbstractResolveCardWorkflow", "aborting because of disconnect");
        this.transaction.setStatus(TransactionStatus.ERROR);
        this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
        this.activeStep = new DisconnectStep(this.transaction, this.provider, new PaymentProcessorListener() {
            @Override
            public void success() {
                // irrelevant why we got here, report it as accessory failure
                notifyFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "accessory disconnected"));
            }

            @Override
            public void failure(MposError error) {
                // irrelevant why we got here, report it as accessory failure
                notifyFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "accessory disconnected"));
            }
        });

        this.activeStep.execute();
    }



    @Override
    protected void finishWithSuccess() {
        if (this.callback != null) {
            this.callback.success();
        }
    }
}
