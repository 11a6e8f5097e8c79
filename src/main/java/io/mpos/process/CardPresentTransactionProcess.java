/*
 * Runs one card-present payment from start to end against a provider and a card reader accessory.
 * start connects the accessory and runs the configured preparation steps. It then either looks up
 * an existing transaction by session identifier or registers a new one, updates the accessory, and
 * starts the transaction on it. Outcome callbacks from the provider arrive because this object
 * registers itself as a listener at construction; they disconnect the accessory, unless it is kept
 * alive, and then complete the process. Progress is mirrored into a ProcessDetailsTracker that
 * reports to the caller's listener. Abort requests go either to the running sub-process or into a
 * flag that later stages check before they continue.
 */
package io.mpos.process;

import android.graphics.Bitmap;

import io.mpos.process.state.ProcessDetailsTracker;
import io.mpos.internal.process.steps.ProcessStepsContext;
import io.mpos.internal.process.steps.ProcessStepsFactory;
import io.mpos.internal.process.steps.ProcessStepsListener;
import io.mpos.internal.process.steps.ProcessStepsRunner;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryState;
import io.mpos.accessories.displayupdate.DefaultDisplayUpdateSupportFactory;
import io.mpos.accessories.displayupdate.DisplayUpdateSupport;
import io.mpos.accessories.displayupdate.DisplayUpdateType;
import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.net.BitmapConverter;
import io.mpos.net.DisplayTextFormatter;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.platform.EventDispatcher;
import io.mpos.provider.ProviderWithServerSubsystem;
import io.mpos.provider.listener.AccessoryComponentListener;
import io.mpos.provider.listener.ProviderComponentListener;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.provider.listener.TransactionLookupWithSessionIdentifierListener;
import io.mpos.provider.listener.TransactionRegisterListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.paymentdetails.DefaultPinInformation;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.provider.AbstractProvider;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.shared.transactions.actionsupport.DefaultTransactionActionSupportFactory;
import io.mpos.transactionprovider.AccessoryConnectListener;
import io.mpos.transactionprovider.AccessoryDisconnectListener;
import io.mpos.transactionprovider.AccessoryProcess;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.AccessoryUpdateListener;
import io.mpos.transactionprovider.BaseTransactionProcessListener;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactionprovider.TransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.AbortReason;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionsupport.ApplicationSelectionTransactionActionSupport;
import io.mpos.transactions.actionsupport.TransactionActionSupport;
import io.mpos.transactions.parameters.DefaultTransactionParameters;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Acts both as the handle the caller drives and as the provider's listener for transaction,
 * registration, lookup, accessory and provider events. Those registrations last from construction
 * until completeProcess calls releaseResources.
 */
public class CardPresentTransactionProcess implements AccessoryComponentListener, ProviderComponentListener,
        TransactionListener, TransactionLookupWithSessionIdentifierListener, TransactionRegisterListener,
        StartableTransactionProcess {

    /**
     * Log tag, also passed to the details tracker.
     */
    private static final String TAG = CardPresentTransactionProcess.class.getSimpleName();

    protected ProviderWithServerSubsystem provider;
    /**
     * Set only when the accessory connect succeeds, and cleared to null by releaseResources.
     */
    protected Accessory accessory;
    /**
     * Null until a registration or session lookup succeeds; abort and outcome handlers compare
     * incoming transactions against it.
     */
    protected Transaction transaction;

    /**
     * Taken from the provider's platform toolkit; listener callbacks and the details tracker post
     * their work through it.
     */
    protected EventDispatcher eventDispatcher;
    /**
     * Kept so requestAbort can cancel a connect that is still running.
     */
    private AccessoryProcess connectProcess;
    /**
     * Kept so requestAbort can cancel an accessory update that is still running.
     */
    private AccessoryProcess updateProcess;
    /**
     * Flagged as ongoing in start and cleared again in releaseResources.
     */
    private ProcessTracker processTracker;

    protected AccessoryParameters accessoryParameters;
    /**
     * Holds a DefaultTransactionParameters copy of what the caller passed, or null if the caller
     * passed none.
     */
    protected TransactionParameters transactionParameters;
    /**
     * When non-null, an existing transaction is looked up instead of a new one being registered,
     * and lookup callbacks are matched against it.
     */
    protected String sessionIdentifier;
    protected TransactionProcessListener listener;
    protected TransactionProcessParameters processParameters;
    /**
     * Shared profiler singleton: start begins the measurement and completeProcess ends and
     * persists it.
     */
    protected Profiler profiler = Profiler.getInstance();
    protected ProcessDetailsTracker detailsTracker;
    private DefaultAccessoryModule accessoryModule;

    /**
     * Recomputed by updateAbortable on each transaction state change. It starts true, so an abort
     * is accepted before any transaction exists.
     */
    private boolean abortable = true;
    /**
     * Set once by requestAbort and never reset. runProcessSteps, registerOrLookupTransaction,
     * onTransactionRegisterSuccess and updateAccessory check it and turn it into
     * abortProcess(true) instead of moving to the next stage.
     */
    private boolean abortRequested = false;
    /**
     * Makes abortProcess act only on its first call, so the ABORTED state and the disconnect or
     * completion are not repeated.
     */
    private boolean abortHandled = false;
    /**
     * Set once a real disconnect has begun, so later outcome callbacks do not start a second
     * disconnect.
     */
    private boolean disconnecting = false;

    /**
     * Created only after the accessory has connected; requestAbort aborts it while the details
     * state is PREPARING.
     */
    private ProcessStepsRunner stepsRunner;

    public CardPresentTransactionProcess(ProviderWithServerSubsystem provider, DefaultAccessoryModule accessoryModule,
                                         ProcessTracker processTracker, TransactionParameters transactionParameters,
                                         AccessoryParameters accessoryParameters, TransactionProcessParameters processParameters,
                                         TransactionProcessListener listener, String sessionIdentifier) {
        // After construction the process is already registered with the provider and shows
        // INITIALIZED, but nothing runs until start is called.
        initialize(provider, accessoryModule, processTracker, transactionParameters, accessoryParameters,
                processParameters, listener, sessionIdentifier);
    }

    /**
     * Second stage, reached only after a successful accessory connect. It runs the steps from the
     * process parameters and hands control to registration or lookup on success.
     */
    private void runProcessSteps() {
        // An abort requested during the connect is honoured here. The accessory is now connected,
        // so it is disconnected before completion.
        if(abortRequested) {
            abortProcess(true);
            return;
        }

        // The context's getters read this object's fields when they are called, so the steps see
        // the connected accessory and the copied transaction parameters.
        stepsRunner = new ProcessStepsRunner(new ProcessStepsFactory(), new ProcessStepsListener() {

            @Override
            public void onStepsCompleted() {
                // Moves to the third stage, which checks the abort flag again before talking to
                // the provider.
                registerOrLookupTransaction();
            }

            @Override
            public void onStepsFailed(MposError error) {
                // Step failure ends the process without any transaction: the error is recorded and
                // the process completes.
                disconnectAccessory();

                detailsTracker.setError(error, false);

                completeProcess();
            }
        }, new ProcessStepsContext() {

            @Override
            public String getSessionIdentifier() {
                return sessionIdentifier;
            }

            @Override
                public void updateStateDetails(final TransactionProcessDetailsStateDetails details) {
                detailsTracker.updateStateDetails(details);
            }

            @Override
                public TransactionParameters getTransactionParameters() {
                return transactionParameters;
            }

            @Override
                public Accessory getAccessory() {
                return accessory;
            }

        });
        // processParameters is never null here, because initialize replaces a null with a
        // default-built instance.
        stepsRunner.start(processParameters.getSteps());
    }

    /**
     * Stores the collaborators and registers with the provider before the details tracker exists.
     * The tracker then starts in INITIALIZED.
     */
    private void initialize(ProviderWithServerSubsystem provider, DefaultAccessoryModule accessoryModule,
                            ProcessTracker processTracker, TransactionParameters transactionParameters,
                            AccessoryParameters accessoryParameters, TransactionProcessParameters processParameters,
                            final TransactionProcessListener listener, String sessionIdentifier) {
        this.accessoryModule = accessoryModule;
        this.processTracker = processTracker;
        this.listener = listener;
        this.sessionIdentifier = sessionIdentifier;

        // A null argument is replaced by a default Builder result, so later code can call getSteps
        // without a null check.
        if (processParameters != null) {
            this.processParameters = processParameters;
        }
        else {
            this.processParameters = new TransactionProcessParameters.Builder().build();
        }

        this.provider = provider;
        if (this.provider != null) {
            // The provider must be a DefaultProvider; any other ProviderWithServerSubsystem makes
            // this cast throw ClassCastException.
            eventDispatcher = ((DefaultProvider)this.provider).getPlatformToolkit().getEventDispatcher();
        }
        else {
            // A null provider fails here, before any listener is added or any state is reported.
            throw new IllegalStateException("no provider to work with. You have to create a TransactionProvider first.");
        }

        if (transactionParameters != null) {
            // A copy is stored, so the process works on its own DefaultTransactionParameters
            // instance rather than the caller's object.
            this.transactionParameters = new DefaultTransactionParameters(transactionParameters);
        }

        if (accessoryParameters != null) {
            this.accessoryParameters = accessoryParameters;
        }

        // Registers this object for all five provider listener kinds; removeListeners undoes
        // exactly the same set.
        addListeners();

        detailsTracker = new ProcessDetailsTracker(TAG, this, eventDispatcher, listener);

        detailsTracker.updateStateDetails(TransactionProcessDetailsStateDetails.INITIALIZED);
    }

    /**
     * A null reason selects the provider overload without a reason. The result comes back through
     * onTransactionAbortSuccess or onTransactionAbortFailure.
     */
    private void abortTransaction(AbortReason reason) {
        if(reason == null) {
            provider.abortTransaction(transaction);
        }
        else {
            provider.abortTransaction(transaction, reason);
        }
    }

    /**
     * Maps each transaction state to whether requestAbort will accept an abort. For example,
     * AWAITING_PIN sets abortable to false, so a later requestAbort returns false until a state
     * such as AWAITING_SIGNATURE sets it back to true.
     */
    private void updateAbortable(TransactionState state) {
        switch (state) {
            case AWAITING_CARD:
            case IDLE:
            case AWAITING_IDENTIFICATION:
            case AWAITING_APPLICATION_SELECTION:
            case AWAITING_CREDIT_DEBIT_SELECTION:
            case AWAITING_SIGNATURE:
                abortable = true;
                break;
            case AWAITING_CARD_REMOVAL:
            case AWAITING_CARD_IDENTIFICATION:
            case AWAITING_AMOUNT_CONFIRMATION:
            case AWAITING_PIN:
            case AWAITING_EXECUTION:
            case AWAITING_COMPLETION:
            case ENDED:
            case UNKNOWN:
                abortable = false;
                break;
        }
    }

    /**
     * Runs the runnable through the platform event dispatcher, so listener calls are made there
     * and not on the provider callback's thread.
     */
    private void fireOnDispatcher(Runnable runnable) {
        eventDispatcher.fire(runnable);
    }

    /**
     * Central abort exit used at stage boundaries and when an accessory connect is cancelled. It
     * marks the details as ABORTED and then either disconnects, which completes afterwards, or
     * completes directly.
     */
    private void abortProcess(boolean disconnectAccessory) {
        if(abortHandled) {
            return;
        }
        abortHandled = true;

        detailsTracker.updateState(TransactionProcessDetailsState.ABORTED,
                TransactionProcessDetailsStateDetails.ABORTED);

        // With disconnectAccessory true, completion comes from disconnectAccessory, either at once
        // for a kept-alive reader or when the disconnect finishes.
        if(disconnectAccessory) {
            disconnectAccessory();
        }
        else {
            completeProcess();
        }
    }

    /**
     * Third stage. Its result arrives later through the lookup or registration listener methods
     * below.
     */
    private void registerOrLookupTransaction() {
        if(abortRequested) {
            abortProcess(true);
            return;
        }

        // A session identifier means the transaction already exists on the server, so it is
        // queried instead of registered.
        if (sessionIdentifier != null) {
            detailsTracker.updateStateDetails(
                    TransactionProcessDetailsStateDetails.INITIALIZING_TRANSACTION_QUERYING);
            provider.lookupTransactionWithSessionIdentifier(sessionIdentifier);
        }
        else {
            detailsTracker.updateStateDetails(
                    TransactionProcessDetailsStateDetails.INITIALIZING_TRANSACTION_REGISTERING);
            provider.registerTransaction(transactionParameters);
        }
    }

    /**
     * First stage. The connect result decides between abort, failure and moving on to the process
     * steps.
     */
    private void connectToAccessory() {
        connectProcess = accessoryModule.connectToAccessory(accessoryParameters, new AccessoryConnectListener() {

            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                // Only the retrying status is forwarded, and it is reported as waiting for the
                // reader; every other intermediate status is ignored.
                switch (details.getStateDetails()) {
                    case CONNECTING_TO_ACCESSORY_RETRYING:
                        detailsTracker.updateStateDetailsWithInformation(
                                TransactionProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY_WAITING_FOR_READER,
                                details.getInformation());
                        break;
                }
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory connectedAccessory, AccessoryProcessDetails details) {
                // A cancelled connect leaves nothing to disconnect, so abortProcess is told to
                // complete directly.
                if (details.getState() == AccessoryProcessDetailsState.ABORTED) {
                    Log.d(TAG, "accessory connect cancelled");
                    abortProcess(false);
                }
                else if(details.getState() == AccessoryProcessDetailsState.FAILED && details.getError() != null) {
                    MposError error = details.getError();
                    Log.i(TAG, "acc connect failure=" + details.getError());

                    // Connect failure is recorded and completed without calling
                    // disconnectAccessory, which reads accessory and would find it still null
                    // here.
                    detailsTracker.setError(error, false);

                    completeProcess();
                }
                else {
                    Log.i(TAG, "acc connect");

                    // Stored before the steps run, so the steps context and later provider calls
                    // use this reader.
                    accessory = connectedAccessory;

                    runProcessSteps();
                }
            }

        });
    }

    /**
     * Final stage. From here the provider drives the process through the transaction listener
     * methods until an outcome callback disconnects the reader.
     */
    private void startTransaction() {
        detailsTracker.updateStateDetails(TransactionProcessDetailsStateDetails.PROCESSING);
        provider.startTransaction(transaction, accessory);
    }

    /**
     * Common exit for transaction outcomes and failures after connecting. Every path through it
     * ends in completeProcess, either at once or when the disconnect finishes.
     */
    private void disconnectAccessory() {
        if(disconnecting) {
            Log.d(TAG, "Disconnect is ongoing");
            return;
        }

        // A keep-alive reader stays connected and the process completes at once, unless the reader
        // reports CONNECTED_BUT_UNAVAILABLE; in that case it is disconnected despite the
        // keep-alive setting.
        if (accessoryParameters.isKeepAlive() && accessory.getConnectionState() != AccessoryConnectionState.CONNECTED_BUT_UNAVAILABLE) {
            Log.i(TAG, "accessory params indicate keep alive");
            completeProcess();
            return;
        }

        // Set before the disconnect call, so outcome callbacks that arrive while it runs are
        // turned away by the check above.
        disconnecting = true;

        accessoryModule.disconnectFromAccessory(accessory,
                new AccessoryDisconnectListener() {
                    @Override
                    public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                    }

                    @Override
                    public void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                        // A disconnect error is only logged, and completion follows either way.
                        Log.i(TAG, details.getError() != null ? "accessory disconnect failure: " + details.getError() : "accessory disconnect success");

                        completeProcess();
                    }
                });
    }

    /**
     * Fourth stage, run after registration or lookup. Its success starts the transaction; a cancel
     * or failure aborts the already registered transaction through the provider.
     */
    private void updateAccessory() {
        if(abortRequested) {
            abortProcess(true);
            return;
        }

        updateProcess = accessoryModule.updateAccessory(accessory, new AccessoryUpdateListener() {

            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                switch (details.getStateDetails()) {
                    case UPDATING_ACCESSORY:
                        detailsTracker.updateStateDetails(
                                TransactionProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY_UPDATING);
                        break;
                }
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                // Unlike the connect cancel, the transaction exists now, so it is aborted through
                // the provider and the abort callbacks then disconnect and complete.
                if (details.getState() == AccessoryProcessDetailsState.ABORTED) {
                    Log.d(TAG, "accessory update cancelled");
                    abortTransaction(null);
                }
                else if(details.getState() == AccessoryProcessDetailsState.FAILED && details.getError() != null) {
                    Log.d(TAG, "accessory update failed");

                    MposError error = details.getError();
                    detailsTracker.setError(error, false);

                    // The abort reason follows the error type. ACCESSORY_NOT_WHITELISTED gives
                    // that same reason, and any other error type gives ACCESSORY_ERROR.
                    AbortReason reason = AbortReason.ACCESSORY_ERROR;
                    if (details.getError().getErrorType() == ErrorType.ACCESSORY_NOT_WHITELISTED) {
                        reason = AbortReason.ACCESSORY_NOT_WHITELISTED;
                    }
                    abortTransaction(reason);
                }
                else {
                    Log.d(TAG, "accessory update success");

                    startTransaction();
                }
            }

        });
    }

    /**
     * Final cleanup after completion is dispatched. It unregisters from the provider and clears
     * the ongoing flag that start set.
     */
    private void releaseResources() {
        accessory = null;

        removeListeners();

        processTracker.setCardProcessOngoing(false);
    }

    protected void addListeners() {
        provider.addTransactionListener(this);
        provider.addTransactionRegisterListener(this);
        provider.addAccessoryComponentListener(this);
        provider.addProviderComponentListener(this);
        provider.addTransactionLookupWithSessionIdentifierListener(this);
    }

    protected void removeListeners() {
        provider.removeTransactionListener(this);
        provider.removeTransactionRegisterListener(this);
        provider.removeAccessoryComponentListener(this);
        provider.removeProviderComponentListener(this);
        provider.removeTransactionLookupWithSessionIdentifierListener(this);
    }

    /**
     * False once an abort has been requested, or while the last transaction state made the process
     * non-abortable.
     */
    @Override
    public boolean canBeAborted() {
        return ! abortRequested && abortable;
    }

    /**
     * Each continue method builds the response through the provider's factory and resumes the
     * transaction with the matching action. They act on the current transaction field, so they are
     * meant for the point after an action has been required.
     */
    @Override
    public void continueCreditDebitSelectionWithCredit() {
        TransactionActionResponse transactionActionForm = provider.getTransactionActionResponseFactory().createResponseForCreditDebitSelectionWithCredit();
        provider.continueTransaction(transaction, TransactionAction.CREDIT_DEBIT_SELECTION, transactionActionForm);
    }

    @Override
    public void continueCreditDebitSelectionWithDebit() {
        TransactionActionResponse transactionActionForm = provider.getTransactionActionResponseFactory().createResponseForCreditDebitSelectionWithDebit();
        provider.continueTransaction(transaction, TransactionAction.CREDIT_DEBIT_SELECTION, transactionActionForm);
    }

    @Override
    public void continueWithCustomerIdentityVerified(boolean verified) {
        TransactionActionResponse transactionActionForm = provider.getTransactionActionResponseFactory().createResponseForIdentificationAction(verified);
        provider.continueTransaction(transaction, TransactionAction.CUSTOMER_IDENTIFICATION, transactionActionForm);
    }

    @Override
    public void continueWithCustomerSignature(Bitmap signature, boolean isVerified) {
        // The bitmap is converted to a byte array and passed to the byte-array overload.
        continueWithCustomerSignature(BitmapConverter.toByteArray(signature), isVerified);
    }

    @Override
    public void continueWithCustomerSignature(byte[] signaturePng, boolean isVerified) {
        TransactionActionResponse transactionActionForm = provider.getTransactionActionResponseFactory().createResponseForSignatureAction(signaturePng, isVerified);
        provider.continueTransaction(transaction, TransactionAction.CUSTOMER_SIGNATURE, transactionActionForm);
    }

    @Override
    public void continueWithCustomerSignatureOnReceipt() {
        // Uses the same CUSTOMER_SIGNATURE action as a captured signature, with a response built
        // for signing on the receipt.
        TransactionActionResponse transactionActionForm = provider.getTransactionActionResponseFactory().createResponseForSignatureOnReceiptAction();
        provider.continueTransaction(transaction, TransactionAction.CUSTOMER_SIGNATURE, transactionActionForm);
    }

    @Override
    public void continueWithSelectedApplication(ApplicationInformation application) {
        TransactionActionResponse transactionActionForm = provider.getTransactionActionResponseFactory().createResponseForApplicationSelection(application);
        provider.continueTransaction(transaction, TransactionAction.APPLICATION_SELECTION, transactionActionForm);
    }

    /**
     * CONNECTING_TO_ACCESSORY is reported only when the module does not already count the reader
     * as connected. The connect itself runs in both cases.
     */
    protected void startAccessoryConnection() {
        if (!accessoryModule.isConnected(accessoryParameters)) {
            detailsTracker.updateStateDetails(
                    TransactionProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY);
        }

        connectToAccessory();
    }

    /**
     * Ends the process: it finalizes the details once, closes the profiler measurement, dispatches
     * completion to the listener and releases resources.
     */
    protected void completeProcess() {
        // Guards against finalizing the details twice when completion is reached more than once.
        if(!detailsTracker.isCompleted()) {
            String errorCodeString = null;
            // A status code string is built only for a DECLINED result. That state is set only on
            // an ENDED state change, which carries a transaction, so transaction is non-null here.
            if(detailsTracker.getDetails().getState() == TransactionProcessDetailsState.DECLINED) {
                errorCodeString = new DTOConversionHelper().createTransactionStatusDetailsCodeString(transaction.getStatusDetails().getCode());
            }
            detailsTracker.complete(errorCodeString);
        }

        // The profiler message includes the transaction status when a transaction exists, for
        // example after a step or connect failure before registration.
        if (transaction != null) {
            profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, "completed transaction with result " + transaction.getStatus());
        }
        else {
            profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, "completed without transaction");
        }

        profiler.persistFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);

        // Completion is dispatched before releaseResources clears the accessory and removes the
        // provider listeners.
        detailsTracker.dispatchCompletion();

        releaseResources();
    }

    @Override
    public Accessory getAccessory() {
        return accessory;
    }

    @Override
    public TransactionProcessDetails getDetails() {
        return detailsTracker.getDetails();
    }

    @Override
    public Transaction getTransaction() {
        return transaction;
    }

    @Override
    public void onAccessoryBatteryEvent(Accessory accessory, AccessoryBatteryState batteryState, int batteryLevel) {
        // intentionally noop
    }

    @Override
    public void onAccessoryCardEvent(Accessory accessory, AccessoryCardEvent cardEvent) {
        // intentionally noop
    }

    @Override
    public void onAccessoryKeyEvent(Accessory accessory, AccessoryKeyEvent keyEvent) {
        // intentionally noop
    }

    @Override
    public void onAccessoryStateChange(Accessory accessory, AccessoryState accessoryState) {
        // intentionally noop
    }

    /**
     * Turns accessory display text into state-details information. PIN prompts are replaced by
     * text built from the PIN information, and ACTION_REQUIRED is reported as plain PROCESSING.
     */
    @Override
    public void onDisplayUpdate(String[] lines, DisplayUpdateType type, DisplayUpdateSupport support) {
        TransactionProcessDetailsStateDetails stateDetails = detailsTracker.getDetails().getStateDetails();
        if (type == DisplayUpdateType.PIN) {
            stateDetails = TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_PIN;

            // For a PIN update the reader's lines are discarded and rebuilt from the PIN
            // information, with 40 and the provider's static locale passed to the builder.
            lines = DefaultPinInformation.constructPINEntryText(new DefaultDisplayUpdateSupportFactory()
                    .createPINDisplayUpdateSupport(support).getPinInformation(), 40, AbstractProvider.sLocale);
        }

        if (transaction != null && transaction.getState() == TransactionState.ENDED) {
            // not interesting anymore.
            return;
        }

        // A display update means the reader is working, so a pending ACTION_REQUIRED detail is
        // shown as PROCESSING with the new text.
        if (stateDetails == TransactionProcessDetailsStateDetails.PROCESSING_ACTION_REQUIRED) {
            stateDetails = TransactionProcessDetailsStateDetails.PROCESSING;
        }

        detailsTracker.updateStateDetailsWithInformation(stateDetails, DisplayTextFormatter.format(lines));
    }

    /**
     * Only abort results for this process's own transaction are handled; other transactions on the
     * same provider are ignored.
     */
    @Override
    public void onTransactionAbortFailure(Transaction tx, MposError error) {
        if (transaction != null && transaction.equals(tx)) {
            Log.i(TAG, "tx abort failure");

            disconnectAccessory();
        }
    }

    @Override
    public void onTransactionAbortSuccess(final Transaction abortedTransaction) {
        if (transaction != null && transaction.equals(abortedTransaction)) {
            Log.i(TAG, "tx abort success");

            // Takes the provider's instance of the aborted transaction, so getTransaction and
            // completion report its final status.
            transaction = abortedTransaction;

            disconnectAccessory();
        }
    }

    @Override
    public void onTransactionAborted(Transaction abortedTransaction) {
        Log.d(TAG, "transaction aborted");

        disconnectAccessory();
    }

    @Override
    public void onTransactionActionRequired(final Transaction transaction, final TransactionAction action, final TransactionActionSupport support) {
        Log.i(TAG, "tx action required");

        detailsTracker.updateStateImmediately(TransactionProcessDetailsState.PROCESSING, TransactionProcessDetailsStateDetails
                .PROCESSING_ACTION_REQUIRED);
        fireOnDispatcher(new Runnable() {
            @Override
            public void run() {
                // Reads the listener field again when the runnable runs, because
                // removeTransactionProcessListener may have cleared it after this was posted.
                final TransactionProcessListener listener = CardPresentTransactionProcess.this.listener;
                if (listener == null) {
                    return;
                }
                if (TransactionAction.CUSTOMER_SIGNATURE.equals(action)) {
                    listener.onCustomerSignatureRequired(CardPresentTransactionProcess.this, transaction);
                } else if (TransactionAction.CUSTOMER_IDENTIFICATION.equals(action)) {
                    listener.onCustomerVerificationRequired(CardPresentTransactionProcess.this, transaction);
                } else if (TransactionAction.APPLICATION_SELECTION.equals(action)) {
                    ApplicationSelectionTransactionActionSupport applicationSelectionSupport = new DefaultTransactionActionSupportFactory().createApplications(action, support);
                    listener.onApplicationSelectionRequired(CardPresentTransactionProcess.this, transaction, applicationSelectionSupport.getApplications());
                } else if (TransactionAction.CREDIT_DEBIT_SELECTION.equals(action)) {
                    // Credit or debit selection is passed on only to a
                    // BaseTransactionProcessListener; any other listener gets no call for it.
                    if (listener instanceof BaseTransactionProcessListener) {
                        ((BaseTransactionProcessListener) listener).onCreditDebitSelectionRequired(CardPresentTransactionProcess.this, transaction);
                    }
                }
            }
        });
    }

    @Override
    public void onTransactionApproved(Transaction transaction) {
        Log.d(TAG, "transaction approved");

        disconnectAccessory();
    }

    @Override
    public void onTransactionDeclined(Transaction transaction) {
        Log.d(TAG, "transaction declined");

        disconnectAccessory();
    }

    /**
     * The second setError argument is true only when the failed transaction's status is
     * INCONCLUSIVE.
     */
    @Override
    public void onTransactionFailure(Transaction transaction, MposError error) {
        Log.d(TAG, "transaction failure");

        detailsTracker.setError(error,
                transaction.getStatus() == TransactionStatus.INCONCLUSIVE);

        disconnectAccessory();
    }

    @Override
    public void onTransactionLookupWithSessionIdentifierFailure(String sessionIdentifier, MposError error) {
        // Lookup results for other session identifiers are ignored.
        if (this.sessionIdentifier != null && this.sessionIdentifier.equals(sessionIdentifier)) {
            Log.i(TAG, "tx lookup failure=" + error);

            detailsTracker.setError(error, false);

            disconnectAccessory();
        }
    }

    @Override
    public void onTransactionLookupWithSessionIdentifierSuccess(String sessionIdentifier, Transaction transaction) {
        if (this.sessionIdentifier != null && this.sessionIdentifier.equals(sessionIdentifier)) {
            Log.i(TAG, "tx lookup success");

            // There is no abort check here, but updateAccessory makes that check before doing
            // anything.
            this.transaction = transaction;

            detailsTracker.setTransaction(transaction);

            updateAccessory();
        }
    }

    /**
     * Registration failure happens after the reader is connected, so the error is recorded and the
     * reader goes through the normal disconnect and completion.
     */
    @Override
    public void onTransactionRegisterFailure(MposError error) {
        Log.i(TAG, error.getDeveloperInfo());

        Log.i(TAG, "tx registration failure=" + error);

        detailsTracker.setError(error, false);

        disconnectAccessory();
    }

    @Override
    public void onTransactionRegisterSuccess(Transaction transaction) {
        // An abort requested while registration was in flight is honoured before the transaction
        // is stored or reported.
        if(abortRequested) {
            abortProcess(true);
            return;
        }

        Log.i(TAG, "tx registration success");

        this.transaction = transaction;

        detailsTracker.setTransaction(transaction);

        // Checked here to avoid posting for plain listeners, and again in the runnable because the
        // listener may change before it runs.
        if(listener instanceof TransactionProcessWithRegistrationListener) {
            fireOnDispatcher(new Runnable() {
                @Override
                public void run() {
                    final TransactionProcessListener listener = CardPresentTransactionProcess.this.listener;
                    if (!(listener instanceof TransactionProcessWithRegistrationListener)) {
                        return;
                    }
                    ((TransactionProcessWithRegistrationListener)listener).onRegistered(CardPresentTransactionProcess.this,
                            CardPresentTransactionProcess.this.transaction);
                }
            });
        }

        // Lookup success and registration success both continue into updateAccessory.
        updateAccessory();
    }

    /**
     * Translates each provider transaction state into the process state and details reported to
     * the listener. It starts from PROCESSING/PROCESSING, which is kept for states not named in
     * the switch, such as AWAITING_CARD_IDENTIFICATION or AWAITING_AMOUNT_CONFIRMATION.
     */
    @Override
    public void onTransactionStateChange(Transaction transaction, TransactionState transactionState, boolean prePayment) {
        TransactionProcessDetailsState state = TransactionProcessDetailsState.PROCESSING;
        TransactionProcessDetailsStateDetails stateDetails = TransactionProcessDetailsStateDetails.PROCESSING;

        // A null state is ignored before the log line, which would dereference it.
        if (transactionState == null) {
            return;
        }

        Log.d(TAG, "--> Transaction State: " + transactionState + " status:" + transaction.getStatus() + " status code:" + transaction.getStatusDetails().getCode().name());

        // Runs before the switch, so IDLE still makes the process abortable even though it returns
        // before any details update.
        updateAbortable(transactionState);

        switch (transactionState) {
            case AWAITING_SIGNATURE:
            case AWAITING_IDENTIFICATION:
            case AWAITING_CREDIT_DEBIT_SELECTION:
            case AWAITING_APPLICATION_SELECTION:
                // Every state that waits for caller input maps to ACTION_REQUIRED; requestAbort
                // uses this detail to choose how to cancel.
                stateDetails = TransactionProcessDetailsStateDetails.PROCESSING_ACTION_REQUIRED;
                break;
            case AWAITING_CARD_REMOVAL:
                state = TransactionProcessDetailsState.WAITING_FOR_CARD_REMOVAL;
                stateDetails = TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_REMOVAL;
                break;
            case AWAITING_COMPLETION:
                stateDetails = TransactionProcessDetailsStateDetails.PROCESSING_COMPLETED;
                break;
            case AWAITING_PIN:
                stateDetails = TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_PIN;
                break;
            case AWAITING_CARD:
                state = TransactionProcessDetailsState.WAITING_FOR_CARD_PRESENTATION;
                stateDetails = TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_PRESENTATION;
                break;
            case ENDED:
                // ENDED takes its result from the transaction status. For example, status DECLINED
                // gives DECLINED/DECLINED, and completeProcess then adds a status code string. A
                // status outside the five listed keeps PROCESSING.
                if (TransactionStatus.APPROVED.equals(transaction.getStatus())) {
                    state = TransactionProcessDetailsState.APPROVED;
                    stateDetails = TransactionProcessDetailsStateDetails.APPROVED;
                }
                else if (TransactionStatus.DECLINED.equals(transaction.getStatus())) {
                    state = TransactionProcessDetailsState.DECLINED;
                    stateDetails = TransactionProcessDetailsStateDetails.DECLINED;
                }
                else if (TransactionStatus.ABORTED.equals(transaction.getStatus())) {
                    state = TransactionProcessDetailsState.ABORTED;
                    stateDetails = TransactionProcessDetailsStateDetails.ABORTED;
                }
                else if (TransactionStatus.ERROR.equals(transaction.getStatus())) {
                    state = TransactionProcessDetailsState.FAILED;
                    stateDetails = TransactionProcessDetailsStateDetails.FAILED;
                }
                else if (TransactionStatus.INCONCLUSIVE.equals(transaction.getStatus())) {
                    state = TransactionProcessDetailsState.INCONCLUSIVE;
                    stateDetails = TransactionProcessDetailsStateDetails.INCONCLUSIVE;
                }
                break;
            case AWAITING_EXECUTION:
                break;
            // IDLE leaves the reported details unchanged.
            case IDLE:
                return;
            case UNKNOWN:
                state = TransactionProcessDetailsState.FAILED;
                stateDetails = TransactionProcessDetailsStateDetails.FAILED;
                break;
        }

        detailsTracker.updateState(state, stateDetails);
    }

    /**
     * Clears the listener both here and in the tracker, so later dispatched callbacks find no
     * listener and are skipped.
     */
    @Override
    public void removeTransactionProcessListener() {
        listener = null;
        if (detailsTracker != null) {
            detailsTracker.setListener(null);
        }
    }

    /**
     * Returns false if an abort was already requested or the current transaction state is not
     * abortable. Otherwise it records the request and cancels whatever is running now; a stage
     * that cannot be cancelled directly is stopped later by the flag.
     */
    @Override
    public boolean requestAbort() {
        Log.i(TAG, "transaction=" + transaction + " accessory=" + accessory + " details=" + detailsTracker.getDetails());

        if (abortRequested || !abortable) {
            return false;
        }

        abortRequested = true;
        Log.d(TAG, "abort requested and will be processed");

        // While connecting, a running connect is cancelled. Failing that, an update is cancelled
        // only when the details say the reader is being checked for an update.
        if (detailsTracker.getDetails().getState() == TransactionProcessDetailsState.CONNECTING_TO_ACCESSORY) {
            TransactionProcessDetailsStateDetails stateDetails = detailsTracker.getDetails().getStateDetails();

            if (connectProcess != null && connectProcess.canBeAborted()) {
                Log.d(TAG, "cancelling connect to accessory");
                connectProcess.requestAbort();
            } else if (stateDetails == TransactionProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY_CHECKING_FOR_UPDATE) {
                if (updateProcess != null && updateProcess.canBeAborted()) {
                    Log.d(TAG, "cancelling accessory update");
                    updateProcess.requestAbort();
                }
            }
        }
        else if (detailsTracker.getDetails().getState() == TransactionProcessDetailsState.PREPARING && stepsRunner != null) {
            Log.d(TAG, "aborting process steps");
            stepsRunner.abort();
            return true;
        }
        else if (transaction != null && detailsTracker.getDetails().getStateDetails() == TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_PRESENTATION) {
            Log.d(TAG, "aborting transaction");
            abortTransaction(null);
        }
        else {
            // While input is pending, the abort answers the pending action. Identification is
            // answered as not verified, a signature is sent as null and not verified, and
            // selections are aborted through the provider.
            if (transaction != null && detailsTracker.getDetails()
                    .getStateDetails() == TransactionProcessDetailsStateDetails.PROCESSING_ACTION_REQUIRED) {
                switch (transaction.getState()) {
                    case AWAITING_IDENTIFICATION:
                        Log.d(TAG, "aborting transaction during customer identification");
                        continueWithCustomerIdentityVerified(false);
                        break;
                    case AWAITING_CREDIT_DEBIT_SELECTION:
                    case AWAITING_APPLICATION_SELECTION:
                        Log.d(TAG, "aborting transaction during application/creditDebit selection");
                        abortTransaction(null);
                        break;
                    case AWAITING_SIGNATURE:
                        Log.d(TAG, "aborting transaction during signature");
                        continueWithCustomerSignature((byte[]) null, false);
                        break;
                }
            }
            else {
                // The flag set above is acted on at the next stage boundary that checks it.
                Log.d(TAG, "nothing to abort at the moment, will quit gracefully");
            }
        }
        return true;
    }

    /**
     * Keeps the tracker's listener in step with this field, so state updates and completion reach
     * the new listener.
     */
    @Override
    public void setTransactionProcessListener(final TransactionProcessListener listener) {
        this.listener = listener;
        if (detailsTracker != null) {
            detailsTracker.setListener(listener);
        }
    }

    /**
     * Entry point: it resets and begins the profiler measurement, marks a card process as ongoing,
     * and begins the accessory connect that drives the rest of the flow.
     */
    @Override
    public void start() {
        profiler.resetFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, "starting transaction using process " + CardPresentTransactionProcess.class.getSimpleName());

        processTracker.setCardProcessOngoing(true);

        startAccessoryConnection();
    }

}
