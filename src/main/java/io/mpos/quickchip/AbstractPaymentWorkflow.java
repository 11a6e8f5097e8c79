package io.mpos.quickchip;

import bolts.Continuation;
import bolts.Task;

import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.accessory.workflow.AccessoryWorkflowContract;
import io.mpos.core.options.ProcessingOptionsContainer;
import io.mpos.core.options.SourceOption;
import io.mpos.core.processing.steps.AuthorizationProcess;
import io.mpos.core.processing.steps.DeviceAbortStep;
import io.mpos.core.processing.steps.DisconnectAbortStep;
import io.mpos.core.processing.steps.ErrorStep;
import io.mpos.core.processing.steps.GatewayAbortStep;
import io.mpos.core.processing.steps.OnlinePinVerificationProcess;
import io.mpos.core.processing.steps.OnlineProcessing;
import io.mpos.core.processing.steps.PostPaymentProcess;
import io.mpos.core.processing.steps.SignatureVerificationProcess;
import io.mpos.core.processing.steps.WorkflowStep;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.core.processing.listener.VerificationListener;
import io.mpos.core.processing.listener.WorkflowEvent;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.net.ServerErrors;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.concurrent.ConcurrentHelper;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.providercomponent.TransactionStateChangedBusEvent;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsFallbackReason;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

import java.util.Locale;
import java.util.concurrent.Callable;

public abstract class AbstractPaymentWorkflow extends AccessoryWorkflow implements AccessoryWorkflowContract {

    private WorkflowPhase phase = WorkflowPhase.PREPAYMENT;

    protected DefaultTransaction transaction;

    protected ProcessingOptionsContainer processingOptions;


    WorkflowState fallbackStatus = WorkflowState.UNKNOWN;

    WorkflowListener listener;
    WorkflowEvent abortListener;
    WorkflowStep currentStep;

    public AbstractPaymentWorkflow(DefaultProvider provider, DefaultTransaction transaction) {
        super(provider, transaction);
        if (transaction == null) {
            throw new IllegalArgumentException("The transaction must not be null");
        }
        if (provider == null) {
            throw new IllegalArgumentException("The provider must not be null");
        }
        this.transaction = transaction;

        this.processingOptions = provider.getResourceHandler().getProcessingOptionsContainer();
    }

    public void setState(WorkflowPhase phase) {
        boolean prePayment = isPrePayment();
        this.phase = phase;
        if (prePayment != isPrePayment()) {
            BusProvider.getInstance().post(new TransactionStateChangedBusEvent(transaction, transaction.getState(), isPrePayment()));
        }
    }

    public WorkflowPhase getPhase() {
        return phase;
    }

    private void forwardActionToAccessories(TransactionAction action, TransactionActionResponse transactionActionResponse) {
        PaymentAccessory paymentAccessory = transaction.getAccessory();
        paymentAccessory.getInteractionModule().continueWithAction(action, transactionActionResponse);
        paymentAccessory.getDisplayModule().continueWithAction(action, transactionActionResponse);
    }

    @Override
    public void continueWithAction(TransactionAction action, TransactionActionResponse transactionActionResponse) {
        forwardActionToAccessories(action, transactionActionResponse);

        if (currentStep != null) {
            currentStep.continueWithAction(action, transactionActionResponse);
        }
    }

    @Override
    public void setListener(WorkflowListener listener) {
        this.listener = listener;

        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                runWorkflow();
                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
                            @Override
                            public Object then(Task<Object> task) {
                                if (task.isCancelled() || task.isFaulted()) {
                                    try {
                                        notifyFailure(new DefaultMposError(task.getError()));
                                    } catch (Exception e) {
                                        ConcurrentHelper.throwUncaughtExceptionOnMainThread(task.getError());
                                    }
                                }

                                return null;
                            }
                        }
        );
    }

    @Override
    public void requestAction(final TransactionAction action, final TransactionActionSupport support) {
        listener.onTransactionActionRequired(transaction, action, support);
    }

    @Override
    public void cancel() {
        setState(WorkflowPhase.ABORT);
        if (currentStep != null) {
            currentStep.cancel();
        }
        abortOnDisconnect();
    }

    @Override
    public void abortPayment(WorkflowEvent event) {
        this.abortListener = event;
        if (getPhase() != WorkflowPhase.PREPAYMENT) {
            failWith(new DefaultMposError(ErrorType.TRANSACTION_NO_LONGER_ABORTABLE));
        } else if (getPhase() == WorkflowPhase.ABORT) {
            failWith(new DefaultMposError(ErrorType.TRANSACTION_NO_LONGER_ABORTABLE));
        } else {
            setState(WorkflowPhase.ABORT);
            if (currentStep != null) {
                currentStep.cancel();
            }
            PaymentAccessory paymentAccessory = transaction.getAccessory();
            paymentAccessory.modulesShouldAbort();
            requestDeviceAbort();
        }
    }

    @Override
    public boolean isPrePayment() {
        return getPhase() == WorkflowPhase.PREPAYMENT;
    }

    protected void applyCustomerVerificationMethod() {
        DefaultProvider defaultProvider = (DefaultProvider) transaction.getProvider();
        ProcessingOptionsContainer sourceOptionsContainer = defaultProvider.getResourceHandler().getProcessingOptionsContainer();
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        if (sourceOptionsContainer.isDefaultCvmRequired(paymentDetails.getScheme(), paymentDetails.getSource())) {
            Log.t("PaymentWorkflow","Server requires DEFAULT CVM for scheme " + paymentDetails.getScheme() + " using source " + paymentDetails.getSource());
        } else {
            SourceOption.CustomerVerificationMethod cvm = sourceOptionsContainer.getSourceOption(paymentDetails.getScheme(), paymentDetails.getSource()).getCustomerVerificationMethod();
            Log.t("PaymentWorkflow","Server forces " + cvm + " as CVM for scheme " + paymentDetails.getScheme() + " using source " + paymentDetails.getSource());

            PaymentDetailsCustomerVerificationDetailed verificationDetailed = null;
            switch (cvm) {
                case NONE:
                    verificationDetailed = PaymentDetailsCustomerVerificationDetailed.NONE;
                    break;
                case SIGNATURE:
                    verificationDetailed = PaymentDetailsCustomerVerificationDetailed.SIGNATURE;
                    break;
                case PIN:
                    paymentDetails.setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.PIN_ONLINE);
                    verificationDetailed = PaymentDetailsCustomerVerificationDetailed.SIGNATURE;
                    break;
                case DEFAULT:
                    Log.t("PaymentWorkflow","cannot force CVM to " + cvm + ", using DEFAULT one for now");
                    break;
                default:
                    break;
            }
            if (verificationDetailed != null) {
                paymentDetails.setCustomerVerificationDetailed(verificationDetailed);
            }
        }
    }

    protected void notifyApproved() {
        if (listener != null) {
            listener.onTransactionApproved(transaction);
        }
    }


    protected void notifyTransactionResult(ResolveCardState state) {
        if (listener != null) {
            listener.onTransactionResult(transaction, state);
        }
    }

    protected void notifyFailure(MposError error) {
        if (listener != null) {
            listener.onTransactionFailure(transaction, error);
        }
    }

    protected void notifyPaymentDetails(PaymentDetails details) {
        if (listener != null) {
            listener.onPaymentDetailsAvailable(details);
        }
    }

    protected void notifySuccess() {
        abortListener.success();
    }

    protected void notifyCompleted() {
        if (listener != null) {
            listener.onTransactionCompleted(transaction);
        }
    }

    protected void applyFallback(AbstractCardProcessingModule.EmvErrorType errorType, AbstractCardProcessingModule.FallbackStatus fallbackStatus) {
        if (fallbackStatus == AbstractCardProcessingModule.FallbackStatus.ALLOWED) {
            DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
            paymentDetails.setFallback(true);

            PaymentDetailsFallbackReason fallbackReason = mapEmvErrorToFallbackReason(errorType);
            paymentDetails.setFallbackReason(fallbackReason);

            notifyTransactionResult(ResolveCardState.MAGSTRIPE_FALLBACK_ALLOWED_REQUIRES_INDICATOR);
        } else {
            DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
            paymentDetails.setFallback(false);
            paymentDetails.setFallbackReason(PaymentDetailsFallbackReason.UNKNOWN);

            notifyTransactionResult(ResolveCardState.CARD_NOT_SUPPORTED);
        }
    }

    protected PaymentDetailsFallbackReason mapEmvErrorToFallbackReason(AbstractCardProcessingModule.EmvErrorType type) {
        PaymentDetailsFallbackReason fallbackReason = PaymentDetailsFallbackReason.CARD_ERROR;
        switch (type) {
            case INTERFACE_SWITCH_TO_ICC_REQUIRED:
            case INTERFACE_SWITCH_TO_ICC_MSR_REQUIRED:
                fallbackReason = PaymentDetailsFallbackReason.CARD_ERROR;
                break;
            case CARD_NOT_SUPPORTED:
                fallbackReason = PaymentDetailsFallbackReason.CARD_NO_MATCHING_APPLICATION;
                break;
            case CARD_ICC_ERROR:
                fallbackReason = PaymentDetailsFallbackReason.CARD_ERROR;
                break;
            case CARD_NOT_RESPONDING:
                fallbackReason = PaymentDetailsFallbackReason.CARD_ERROR;
                break;
            case UNKNOWN:
                fallbackReason = PaymentDetailsFallbackReason.CARD_ERROR;
                break;
        }
        return fallbackReason;
    }

    protected void declineWith(TransactionStatusDetailsCodes code) {
        transaction.setStatus(TransactionStatus.DECLINED);
        transaction.getStatusDetails().setCode(code);
        declineTransaction();
    }

    protected TransactionStatusDetailsCodes mapErrorToStatusCode(MposError error, Transaction transaction) {
        TransactionStatusDetailsCodes code;
        switch (error.getErrorType()) {
            case SERVER_AUTHENTICATION_FAILED:
                code = TransactionStatusDetailsCodes.ERROR_SERVER_AUTHENTICATION_FAILED;
                break;
            case SERVER_ERROR:
                code = TransactionStatusDetailsCodes.ERROR_SERVER_INVALID_RESPONSE;
                break;
            case SERVER_TIMEOUT:
                code = TransactionStatusDetailsCodes.ERROR_SERVER_TIMEOUT;
                break;
            case SERVER_PINNING_WITH_REMOTE_FAILED:
                code = TransactionStatusDetailsCodes.ERROR_SERVER_PINNING_FAILED;
                break;
            case SERVER_INVALID_RESPONSE:
                code = TransactionStatusDetailsCodes.ERROR_SERVER_INVALID_RESPONSE;
                break;
            case SERVER_UNAVAILABLE:
                code = TransactionStatusDetailsCodes.ERROR_SERVER_UNAVAILABLE;
                break;
            default:
                code = transaction.getStatusDetails().getCode();
                break;
        }
        return code;
    }

    // Workflow Steps
    protected void goOnline(boolean approved) {
        transaction.setUnableToGoOnline(!approved);

        currentStep = new AuthorizationProcess(transaction, approved, provider, this, new PaymentProcessorListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(MposError error) {
                errorWith(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            }
        });
        currentStep.start();
    }

    protected void processPayment() {
        setState(WorkflowPhase.IN_PAYMENT);

        currentStep = new OnlineProcessing(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onTransactionUpdated(DefaultTransaction previousTransaction, DefaultTransaction updatedTransaction) {

            }

            @Override
            public void onOnlineFailure(MposError error) {
                goOnline(false);
            }

            @Override
            public void onFailure(MposError error) {
                errorWith(mapErrorToStatusCode(error, transaction));
            }

            @Override
            public void onProcessed() {
                goOnline(true);
            }

            @Override
            public void onApproved() {
                goOnline(true);
            }

            @Override
            public void onDeclined() {
                goOnline(true);
            }

        });
        currentStep.start();
    }

    protected void startPostPayment() {
        setState(WorkflowPhase.POST_PAYMENT);

        applyCustomerVerificationMethod();

        if (!PaymentWorkflowHelper.isSignatureVerificationRequired(transaction)) {
            startCardVerification();
            return;
        }

        currentStep = new SignatureVerificationProcess(transaction, provider, this, new VerificationListener() {
            @Override
            public void onVerificationResult(boolean success) {
                if (success) {
                    Log.d("PaymentWorkflow", "signature verified, we continue now");
                    startCardVerification();
                } else {
                    Log.d("PaymentWorkflow", "signature was NOT verified, aborting now");
                    transaction.setError(new DefaultMposError(ErrorType.TRANSACTION_ABORTED, "transaction aborted by merchant"));
                    abortWith(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
                }
            }
        }, new PaymentProcessorListener() {
            @Override
            public void onFailure(MposError error) {
                declineTransaction();
            }
        });
        currentStep.start();
    }


    private void startCardVerification() {
        setState(WorkflowPhase.POST_PAYMENT);

        if (!PaymentWorkflowHelper.isOnlinePinVerificationRequired(transaction)) {
            finishPayment();
            return;
        }

        currentStep = new OnlinePinVerificationProcess(transaction,  provider, this, new VerificationListener() {
            @Override
            public void onVerificationResult(boolean success) {
                if (success) {
                    finishPayment();
                } else {
                    declineWith(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
                }
            }
        }, new PaymentProcessorListener() {
            @Override
            public void onFailure(MposError error) {
                declineTransaction();
            }
        });
        currentStep.start();
    }

    protected void finishPayment() {
        setState(WorkflowPhase.POST_PAYMENT);

        currentStep = new PostPaymentProcess(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onFailure(MposError error) {
                errorWith(mapErrorToStatusCode(error, transaction));
            }

            @Override
            public void onApproved() {
                notifyApproved();
            }

            @Override
            public void onDeclined() {
                notifyFailure(transaction.getError());
            }
        });
        currentStep.start();
    }


    protected void declineTransaction() {
        if (this.transaction.getStatus() != TransactionStatus.DECLINED) {
            this.transaction.setStatus(TransactionStatus.DECLINED);
            this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
        }

        currentStep = getState().createDeclineStep(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onFailure(MposError error) {
                errorWith(mapErrorToStatusCode(error, transaction));

            }

            @Override
            public void onDeclined() {
                notifyFailure(transaction.getError());
            }
        });
        currentStep.start();
    }

    protected void errorWith(TransactionStatusDetailsCodes code) {
        transaction.setStatus(TransactionStatus.ERROR);
        transaction.getStatusDetails().setCode(code);
        errorTransaction();
    }

    protected void errorTransaction() {
        if (this.transaction.getStatus() != TransactionStatus.ERROR) {
            this.transaction.setStatus(TransactionStatus.ERROR);
            this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
        }

        currentStep = new ErrorStep(transaction, provider, this, new PaymentProcessorListener() {
            @Override
            public void onSuccess() {
                notifyFailure(transaction.getError());
            }

            @Override
            public void onFailure(MposError error) {
                if (ServerErrors.isServerFailure(error)) {
                    transaction.setStatus(TransactionStatus.INCONCLUSIVE);
                }

                transaction.setError(error);
                notifyFailure(transaction.getError());
            }
        });
        currentStep.start();
    }

    protected void abortWith(TransactionStatusDetailsCodes code) {
        if (getPhase() == WorkflowPhase.ABORT) {
            return;
        }
        transaction.setStatus(TransactionStatus.ABORTED);
        transaction.getStatusDetails().setCode(code);
        abortTransaction();
    }

    protected void abortTransaction() {
        if (getPhase() == WorkflowPhase.ABORT) {
            return;
        }
        setState(WorkflowPhase.ABORT);

        if (this.transaction.getStatus() != TransactionStatus.ABORTED) {
            this.transaction.setStatus(TransactionStatus.ABORTED);
            this.transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED);
        }

        currentStep = getState().createAbortStep(transaction, provider, new PaymentProcessorListener() {
            @Override
            public void onSuccess() {
                notifyFailure(transaction.getError());
            }

            @Override
            public void onFailure(MposError error) {
                errorTransaction();
            }
        });
        currentStep.start();
    }

    public void requestDeviceAbort() {
        abortOnDevice();
    }

    protected void abortOnDevice() {
        Log.d("PaymentWorkflow", "aborting on device");
        currentStep = new DeviceAbortStep(transaction, provider, new PaymentProcessorListener() {
            @Override
            public void onSuccess() {
                abortAtGateway();
            }

            @Override
            public void onFailure(MposError error) {
                abortAtGateway();
            }
        });
        currentStep.start();
    }

    public void abortAtGateway() {
        Log.d("PaymentWorkflow", "aborting at gateway");
        transaction.setStatus(TransactionStatus.ABORTED);
        transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);

        currentStep = new GatewayAbortStep(transaction, provider, new PaymentProcessorListener() {
            @Override
            public void onSuccess() {
                notifyFailure(new DefaultMposError(ErrorType.TRANSACTION_ABORTED));
                notifySuccess();
            }

            @Override
            public void onFailure(MposError error) {
                errorTransaction();
                failWith(error);
            }
        });
        currentStep.start();
    }


    public void abortOnDisconnect() {
        Log.d("PaymentWorkflow", "aborting because of disconnect");
        transaction.setStatus(TransactionStatus.ERROR);
        transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);

        currentStep = new DisconnectAbortStep(transaction, provider, new PaymentProcessorListener() {
            @Override
            public void onSuccess() {
                notifyFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "accessory disconnected"));
            }

            @Override
            public void onFailure(MposError error) {
                notifyFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "accessory disconnected"));
            }
        });
        currentStep.start();
    }

    protected void failWith(MposError error) {
        if (abortListener != null) {
            abortListener.failure(error);
        }
    }

    protected String formatAmount() {
        String amount = "";
        if (!transaction.getAccessory().amountConfirmationRequired()) {
            Locale locale = provider.getLocale();
            CurrencyWrapper currencyFormatter = new CurrencyWrapper(transaction.getCurrency(), locale);
            amount = currencyFormatter.formatAmountWithSymbol(transaction.getAmount());
        }
        return amount;
    }

}
