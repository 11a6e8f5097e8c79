/*
 * Turns SDK calls into processor requests, accessory operations and transaction workflows, and
 * reports each result to the listeners registered for that kind of call. The three processors are
 * rebuilt from the options whenever they change. A ResourceHandler tracks which accessories are
 * connected and which transaction and workflow run on each. A started transaction keeps its
 * workflow in the workflows map until finish removes it on approval, decline, abort or failure.
 * Aborting, continuing and accessory prompts all find the running workflow through that map. Every
 * listener call is wrapped in a Runnable and handed to the platform's event dispatcher, and bus
 * events are filtered and forwarded the same way.
 */
package io.mpos.shared.provider;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.core.processors.AccessoryProcessor;
import io.mpos.core.processors.ServiceContext;
import io.mpos.core.processors.TransactionProcessor;
import io.mpos.core.processors.TransactionQueryProcessor;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.internal.localization.InternalLocalizationToolbox;
import io.mpos.internal.processing.listeners.ReceiptListener;
import io.mpos.internal.processing.listeners.RefundListener;
import io.mpos.internal.processing.listeners.TransactionCaptureListener;
import io.mpos.internal.processing.listeners.TransactionListListener;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.internal.processing.listeners.TransactionRegistrationListener;
import io.mpos.paymentdetails.PaymentDetailsFactory;
import io.mpos.platform.LocalizationToolbox;
import io.mpos.platform.PlatformToolkit;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.provider.listener.AccessoryComponentListener;
import io.mpos.provider.listener.AccessoryConnectionStateListener;
import io.mpos.provider.listener.AccessoryProvisionListener;
import io.mpos.provider.listener.AccessoryUpdateListener;
import io.mpos.provider.listener.CaptureTransactionListener;
import io.mpos.provider.listener.ProviderComponentListener;
import io.mpos.provider.listener.QueryTransactionsListener;
import io.mpos.provider.listener.RefundTransactionListener;
import io.mpos.provider.listener.SendCustomerReceiptListener;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.provider.listener.TransactionLookupWithSessionIdentifierListener;
import io.mpos.provider.listener.TransactionLookupWithTransactionIdentifierListener;
import io.mpos.provider.listener.TransactionRegisterListener;
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.providercomponent.AccessoryDisplayedTextUpdateBusEvent;
import io.mpos.shared.events.providercomponent.TransactionStateChangedBusEvent;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.helper.CacheHelper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.workflows.WorkflowInteraction;
import io.mpos.transaction.workflow.TransactionWorkflow;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.AbortReason;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionresponse.TransactionActionResponseFactory;
import io.mpos.transactions.actionsupport.TransactionActionSupport;
import io.mpos.transactions.actionsupport.TransactionActionSupportFactory;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The provider: connects accessories, talks to the gateway through the processors ProviderHelper
 * picks for the mode, and runs each transaction in a workflow on its accessory. Every outcome is
 * told to the registered listeners through the platform's event dispatcher.
 */
public class DefaultProvider extends AbstractProvider {
    private static final String TAG = "DefaultProvider";
    /**
     * A static holder shared by every provider instance, so a setting made through
     * getProviderLocalConfiguration applies across the whole process.
     */
    private static final LocalConfiguration sLocalConfiguration = new LocalConfiguration();

    /** Settings of this device that change how the provider behaves. */
    public static class LocalConfiguration {
        /**
         * False until set; nothing in this class reads it.
         */
        private boolean showNFCUpgradeScreen;

        public boolean isShowNFCUpgradeScreen() { return showNFCUpgradeScreen; }
        public void setShowNFCUpgradeScreen(boolean show) { showNFCUpgradeScreen = show; }
    }

    /**
     * Supplies the assets loader, cache directory, locale, accessory factory, device information
     * and event dispatcher used below.
     */
    private final PlatformToolkit platformToolkit;
    private final PaymentDetailsFactory paymentDetailsFactory = new PaymentDetailsFactory();
    private final TransactionActionSupportFactory actionSupportFactory = new TransactionActionSupportFactory();
    private final TransactionActionResponseFactory actionResponseFactory = new TransactionActionResponseFactory();
    /**
     * A single context passed to all three processors every time applyProviderOptions builds them,
     * so processors rebuilt after an options change still share it.
     */
    private final ServiceContext serviceContext = new ServiceContext();
    /**
     * The options and the three processors are replaced together by applyProviderOptions, which is
     * why they are not final.
     */
    private ProviderOptions providerOptions;
    /**
     * Built in the constructor and replaced by hardReset. Code that cached the old instance would
     * then see stale attachments.
     */
    private ResourceHandler resourceHandler;
    private TransactionProcessor transactionProcessor;
    private TransactionQueryProcessor transactionQueryProcessor;
    private AccessoryProcessor accessoryProcessor;
    /**
     * Accessories whose connect succeeded and that have not since been disconnected. It is a
     * concurrent key set, so setLocale can iterate it while connect and disconnect callbacks add
     * or remove members without ConcurrentModificationException.
     */
    private final Set<Accessory> accessories = ConcurrentHashMap.newKeySet();
    /**
     * Accessories whose connect was cancelled while still pending. The connect callback removes
     * the entry and then reports a cancel result instead of adding the accessory.
     */
    private final Set<Accessory> cancelledConnects = ConcurrentHashMap.newKeySet();
    /**
     * The running workflow per transaction, keyed by the Transaction object's equals and hashCode.
     * startTransaction fills it, and finish and hardReset empty it.
     */
    private final Map<Transaction, TransactionWorkflow> workflows = new ConcurrentHashMap<Transaction, TransactionWorkflow>();

    /**
     * Copy-on-write lists: each dispatch loop iterates a snapshot, so a listener added or removed
     * during a loop does not disturb it, and adding the same listener twice makes it hear every
     * event twice.
     */
    private final List<SendCustomerReceiptListener> sendCustomerReceiptListeners = new CopyOnWriteArrayList<>();
    private final List<TransactionRegisterListener> transactionRegisterListeners = new CopyOnWriteArrayList<>();
    private final List<TransactionListener> transactionListeners = new CopyOnWriteArrayList<>();
    private final List<CaptureTransactionListener> captureListeners = new CopyOnWriteArrayList<>();
    private final List<RefundTransactionListener> refundListeners = new CopyOnWriteArrayList<>();
    private final List<TransactionLookupWithTransactionIdentifierListener> lookupByIdListeners = new CopyOnWriteArrayList<>();
    private final List<TransactionLookupWithSessionIdentifierListener> lookupBySessionListeners = new CopyOnWriteArrayList<>();
    private final List<QueryTransactionsListener> queryListeners = new CopyOnWriteArrayList<>();
    private final List<ProviderComponentListener> providerComponentListeners = new CopyOnWriteArrayList<>();
    private final List<AccessoryConnectionStateListener> connectionStateListeners = new CopyOnWriteArrayList<>();
    private final List<AccessoryProvisionListener> provisionListeners = new CopyOnWriteArrayList<>();
    private final List<AccessoryUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private final List<AccessoryComponentListener> accessoryComponentListeners = new CopyOnWriteArrayList<>();

    /** Bus events of this provider's transactions and accessories, turned into listener calls. */
    private final Consumer<Object> busSubscriber = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            if (event instanceof TransactionStateChangedBusEvent) {
                final TransactionStateChangedBusEvent e = (TransactionStateChangedBusEvent) event;
                // The bus is the process-wide BusProvider instance, so state changes of
                // transactions whose provider is another object, or none, are ignored.
                // Transactions get this provider in registerTransaction,
                // lookupTransactionWithSessionIdentifier and startTransaction.
                if (e.getTransaction().getProvider() != DefaultProvider.this) {
                    return;
                }
                for (final ProviderComponentListener l : providerComponentListeners) {
                    // Each listener gets its own Runnable, so the dispatcher runs one call per
                    // listener.
                    fire(new Runnable() { public void run() { l.onTransactionStateChange(e.getTransaction(), e.getState(), e.isPrePayment()); } });
                }
            } else if (event instanceof AccessoryDisplayedTextUpdateBusEvent) {
                final AccessoryDisplayedTextUpdateBusEvent e = (AccessoryDisplayedTextUpdateBusEvent) event;
                // Display events carry no accessory reference here, so they are forwarded only
                // while this provider has at least one connected accessory.
                if (accessories.isEmpty()) {
                    return;
                }
                for (final AccessoryComponentListener l : accessoryComponentListeners) {
                    fire(new Runnable() { public void run() { l.onDisplayUpdate(e.getLines(), e.getType(), e.getSupport()); } });
                }
            }
        }
    };

    public DefaultProvider(PlatformToolkit platformToolkit, ProviderOptions providerOptions) {
        this.platformToolkit = platformToolkit;
        // The assets loader and cache directory go to process-wide singletons, so the last
        // provider constructed sets them for everyone.
        AssetsHandler.getInstance().setAssetsLoader(platformToolkit.getAssetsLoader());
        // The cache directory is set only when the device says a file cache is required; otherwise
        // CacheHelper keeps whatever it had.
        if (platformToolkit.getDeviceInformation().isFileCacheRequired()) {
            CacheHelper.getInstance().setCacheDirectory(platformToolkit.getDeviceInformation().getCacheDirectory());
        }
        // The static sLocale is resolved before ResourceHandler and the processors are created, so
        // anything they read from it during construction already sees this device's locale.
        sLocale = LocalizationServer.checkAndAssignLocaleWithFallbackToLanguage(platformToolkit.getLocalizationToolbox().getLocale());
        this.resourceHandler = new ResourceHandler(this);
        applyProviderOptions(providerOptions);
        // Registering on the bus is the last step, so forwarded events reach a provider whose
        // fields are all set.
        BusProvider.getInstance().register(busSubscriber);
    }

    public static LocalConfiguration getProviderLocalConfiguration() {
        return sLocalConfiguration;
    }

    private void applyProviderOptions(ProviderOptions options) {
        this.providerOptions = options;
        // ProviderHelper chooses each processor from the device information and the options; all
        // three get this provider and the shared ServiceContext.
        this.transactionProcessor = ProviderHelper.createTransactionProcessor(platformToolkit.getDeviceInformation(), serviceContext, this, options);
        this.transactionQueryProcessor = ProviderHelper.createTransactionQueryProcessor(platformToolkit.getDeviceInformation(), serviceContext, this, options);
        this.accessoryProcessor = ProviderHelper.createAccessoryProcessor(platformToolkit.getDeviceInformation(), serviceContext, this, options);
    }

    private void fire(Runnable runnable) {
        // Every listener notification goes through here, so the dispatcher alone decides on which
        // thread and when listeners run.
        platformToolkit.getEventDispatcher().fire(runnable);
    }

    public PlatformToolkit getPlatformToolkit() { return platformToolkit; }
    public ResourceHandler getResourceHandler() { return resourceHandler; }
    public TransactionProcessor getTransactionProcessor() { return transactionProcessor; }
    public TransactionQueryProcessor getTransactionQueryProcessor() { return transactionQueryProcessor; }
    /**
     * Read fresh from the toolbox on each call. It can differ from sLocale, which holds the locale
     * after fallback resolution.
     */
    public Locale getLocale() { return platformToolkit.getLocalizationToolbox().getLocale(); }

    /** Stops every running workflow and forgets all transactions and accessories. */
    public void hardReset() {
        // Each workflow is reset before the map is cleared. Accessories are dropped from the sets
        // without being disconnected, and the new ResourceHandler starts with no attachments.
        for (TransactionWorkflow workflow : workflows.values()) {
            workflow.reset();
        }
        workflows.clear();
        accessories.clear();
        cancelledConnects.clear();
        resourceHandler = new ResourceHandler(this);
    }

    // ---------------------------------------------------------------------------------------------
    // options, factories, localization

    @Override public ProviderOptions getProviderOptions() { return providerOptions; }

    @Override
    public void setProviderOptions(ProviderOptions options) {
        // The current handler is told about the change before the new processors are built; the
        // handler itself is kept, not replaced.
        resourceHandler.invalidateBecauseProviderOptionsChanged();
        applyProviderOptions(options);
    }

    /**
     * Throws NullPointerException if the provider was given null options.
     */
    @Override public ProviderMode getProviderMode() { return providerOptions.getProviderMode(); }
    @Override public EnumSet<io.mpos.transactions.TransactionAction> getSupportedActions() { return providerOptions.getSupportedActions(); }
    @Override public TransactionActionSupportFactory getTransactionActionSupportFactory() { return actionSupportFactory; }
    @Override public TransactionActionResponseFactory getTransactionActionResponseFactory() { return actionResponseFactory; }
    @Override public PaymentDetailsFactory getPaymentDetailsFactory() { return paymentDetailsFactory; }
    @Override public LocalizationToolbox getLocalizationToolbox() { return platformToolkit.getLocalizationToolbox(); }

    @Override
    public void setLocale(Locale locale) {
        // Only an InternalLocalizationToolbox can be told the new locale. With any other toolbox,
        // getLocale keeps returning the old value while sLocale and the accessories take the new
        // one.
        if (platformToolkit.getLocalizationToolbox() instanceof InternalLocalizationToolbox) {
            ((InternalLocalizationToolbox) platformToolkit.getLocalizationToolbox()).setLocale(locale);
        }
        sLocale = LocalizationServer.checkAndAssignLocaleWithFallbackToLanguage(locale);
        // Only accessories connected now are updated; one connected later gets getLocale() in
        // connectToAccessory.
        for (Accessory accessory : accessories) {
            accessory.setLocale(locale);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // transactions

    @Override
    public void registerTransaction(final TransactionParameters transactionParameters) {
        // A registered transaction gets this provider before listeners hear of it, so its later
        // state changes pass the filter in busSubscriber and it can be started here.
        transactionProcessor.registerTransaction(transactionParameters, new TransactionRegistrationListener() {
            @Override
            public void success(final Transaction transaction, String accessToken) {
                ((DefaultTransaction) transaction).setProvider(DefaultProvider.this);
                for (final TransactionRegisterListener l : transactionRegisterListeners) {
                    fire(new Runnable() { public void run() { l.onTransactionRegisterSuccess(transaction); } });
                }
            }

            @Override
            public void failure(final MposError error) {
                for (final TransactionRegisterListener l : transactionRegisterListeners) {
                    fire(new Runnable() { public void run() { l.onTransactionRegisterFailure(error); } });
                }
            }
        });
    }

    @Override
    public void lookupTransactionWithSessionIdentifier(String sessionIdentifier) {
        transactionProcessor.lookupTransaction(sessionIdentifier, new TransactionLookupListener() {
            @Override
            public void success(final String identifier, final Transaction transaction, String accessToken) {
                ((DefaultTransaction) transaction).setProvider(DefaultProvider.this);
                for (final TransactionLookupWithSessionIdentifierListener l : lookupBySessionListeners) {
                    fire(new Runnable() { public void run() { l.onTransactionLookupWithSessionIdentifierSuccess(identifier, transaction); } });
                }
            }

            @Override
            public void failure(final String identifier, final MposError error) {
                for (final TransactionLookupWithSessionIdentifierListener l : lookupBySessionListeners) {
                    fire(new Runnable() { public void run() { l.onTransactionLookupWithSessionIdentifierFailure(identifier, error); } });
                }
            }
        });
    }

    @Override
    public void lookupTransactionWithTransactionIdentifier(String transactionIdentifier) {
        transactionQueryProcessor.lookupTransaction(transactionIdentifier, getLocale(), new TransactionLookupListener() {
            @Override
            public void success(final String identifier, final Transaction transaction, String accessToken) {
                // The transaction is handed to listeners without setting this provider on it here,
                // unlike the session lookup above.
                for (final TransactionLookupWithTransactionIdentifierListener l : lookupByIdListeners) {
                    fire(new Runnable() { public void run() { l.onTransactionLookupWithTransactionIdentifierSuccess(identifier, transaction); } });
                }
            }

            @Override
            public void failure(final String identifier, final MposError error) {
                for (final TransactionLookupWithTransactionIdentifierListener l : lookupByIdListeners) {
                    fire(new Runnable() { public void run() { l.onTransactionLookupWithTransactionIdentifierFailure(identifier, error); } });
                }
            }
        });
    }

    @Override
    public void queryTransactions(FilterParameters filterParameters, final boolean ascending, int page, int pageSize) {
        // The ascending flag is the caller's own value, captured by the listener. Offset and limit
        // come back from the processor and may differ from page and pageSize.
        transactionQueryProcessor.queryTransactions(filterParameters, ascending, page, pageSize, getLocale(), new TransactionListListener() {
            @Override
            public void success(final FilterParameters filter, boolean generateReceipt, final int offset, final int limit, final List<Transaction> transactions) {
                for (final QueryTransactionsListener l : queryListeners) {
                    fire(new Runnable() { public void run() { l.onQueryTransactionsSuccess(filter, ascending, offset, limit, transactions); } });
                }
            }

            @Override
            public void failure(final FilterParameters filter, boolean generateReceipt, final int offset, final int limit, final MposError error) {
                for (final QueryTransactionsListener l : queryListeners) {
                    fire(new Runnable() { public void run() { l.onQueryTransactionsFailure(filter, ascending, offset, limit, error); } });
                }
            }
        });
    }

    /** The transaction module passes the transaction identifier first and the e-mail address second. */
    @Override
    public void sendCustomerReceiptForTransaction(String transactionIdentifier, String customerReceiptEmail) {
        // Argument order matters: identifier first, e-mail second, as the processor expects.
        transactionQueryProcessor.requestReceipt(transactionIdentifier, customerReceiptEmail, getLocale(), new ReceiptListener() {
            @Override
            public void success(final String identifier) {
                for (final SendCustomerReceiptListener l : sendCustomerReceiptListeners) {
                    fire(new Runnable() { public void run() { l.onCustomerReceiptSendSuccess(identifier); } });
                }
            }

            @Override
            public void failure(final String identifier, final MposError error) {
                for (final SendCustomerReceiptListener l : sendCustomerReceiptListeners) {
                    fire(new Runnable() { public void run() { l.onCustomerReceiptSendFailure(identifier, error); } });
                }
            }
        });
    }

    @Override
    public void captureTransaction(final TransactionParameters transactionParameters) {
        transactionProcessor.captureTransaction(transactionParameters, getLocale(), new TransactionCaptureListener() {
            @Override
            public void success(final Transaction transaction) {
                for (final CaptureTransactionListener l : captureListeners) {
                    // Listeners get the caller's original parameters together with the resulting
                    // transaction, so they can match answers to requests.
                    fire(new Runnable() { public void run() { l.onCaptureTransactionApproved(transactionParameters, transaction); } });
                }
            }

            @Override
            public void failure(final MposError error) {
                for (final CaptureTransactionListener l : captureListeners) {
                    fire(new Runnable() { public void run() { l.onCaptureTransactionFailure(transactionParameters, error); } });
                }
            }
        });
    }

    @Override
    public void refundTransaction(TransactionParameters transactionParameters) {
        // Both refund kinds share refundListener; the only difference is refundTransaction versus
        // refundAfterClearing on the processor.
        transactionProcessor.refundTransaction(transactionParameters, getLocale(), refundListener(transactionParameters));
    }

    @Override
    public void refundTransactionWithoutCard(TransactionParameters transactionParameters) {
        transactionProcessor.refundAfterClearing(transactionParameters, getLocale(), refundListener(transactionParameters));
    }

    private RefundListener refundListener(final TransactionParameters parameters) {
        return new RefundListener() {
            @Override
            public void success(final Transaction transaction) {
                // Computed once, before the loop, so all listeners get the same verdict. Only
                // APPROVED counts as approved; any other status reported as a success goes to
                // onRefundTransactionDeclined.
                final boolean approved = transaction.getStatus() == TransactionStatus.APPROVED;
                for (final RefundTransactionListener l : refundListeners) {
                    fire(new Runnable() { public void run() {
                        if (approved) l.onRefundTransactionApproved(transaction); else l.onRefundTransactionDeclined(transaction);
                    } });
                }
            }

            @Override
            public void failure(final MposError error) {
                for (final RefundTransactionListener l : refundListeners) {
                    // The third argument is always null here.
                    fire(new Runnable() { public void run() { l.onRefundTransactionFailure(parameters, error, null); } });
                }
            }
        };
    }

    /**
     * Runs the transaction on the accessory in a new workflow. The accessory must be connected and
     * free, and no other transaction may be running.
     */
    @Override
    public void startTransaction(Transaction transaction, Accessory paymentAccessory) {
        final DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
        // The check comes before anything is attached. A refused transaction is reported as
        // TRANSACTION_BUSY and gets no provider, accessory or workflow, so finish has nothing to
        // release for it.
        if (!resourceHandler.canTransaction(transaction, paymentAccessory)) {
            notifyTransactionFailure(defaultTransaction, new DefaultMposError(ErrorType.TRANSACTION_BUSY, "the accessory cannot run this transaction now"));
            return;
        }
        // Setting the provider here lets this transaction's bus state changes through the filter
        // in busSubscriber.
        defaultTransaction.setProvider(this);
        // The accessory must be an AbstractPaymentAccessory, or this cast throws after the
        // resource check has already passed.
        defaultTransaction.setAccessory((AbstractPaymentAccessory) paymentAccessory);
        // Transaction, map entry and workflow are all in place before start. workflowOn,
        // continueTransaction and abortTransaction can then find the workflow while start is still
        // running, and workflowOn needs the transaction attached first. The workflow must also be
        // an AccessoryWorkflow, or the cast in attachWorkflow throws.
        resourceHandler.attachTransaction(transaction, paymentAccessory);
        TransactionWorkflow workflow = ProviderHelper.createTransactionWorkflow(this);
        workflows.put(transaction, workflow);
        resourceHandler.attachWorkflow((AccessoryWorkflow) workflow, paymentAccessory);
        workflow.start(defaultTransaction, new TransactionListener() {
            @Override
            public void onTransactionApproved(final Transaction t) {
                // Resources are freed before any listener call is queued, so a listener that
                // reacts by starting another transaction finds the accessory detached and the old
                // workflow gone.
                finish(t);
                for (final TransactionListener l : transactionListeners) fire(new Runnable() { public void run() { l.onTransactionApproved(t); } });
            }

            @Override
            public void onTransactionDeclined(final Transaction t) {
                finish(t);
                for (final TransactionListener l : transactionListeners) fire(new Runnable() { public void run() { l.onTransactionDeclined(t); } });
            }

            @Override
            public void onTransactionAborted(final Transaction t) {
                finish(t);
                for (final TransactionListener l : transactionListeners) fire(new Runnable() { public void run() { l.onTransactionAborted(t); } });
            }

            @Override
            public void onTransactionFailure(Transaction t, MposError error) {
                // The payment workflows end a declined or aborted transaction through their failure
                // callback; listeners hear the outcome the transaction reached.
                if (t.getStatus() == TransactionStatus.DECLINED) {
                    // Reuses the declined and aborted handlers, so finish runs once through them
                    // and listeners get the matching callback instead of onTransactionFailure.
                    onTransactionDeclined(t);
                    return;
                }
                if (t.getStatus() == TransactionStatus.ABORTED) {
                    onTransactionAborted(t);
                    return;
                }
                // Any other status counts as a real failure: resources are freed first, then
                // listeners get the workflow's error.
                finish(t);
                notifyTransactionFailure(t, error);
            }

            @Override
            public void onTransactionAbortSuccess(final Transaction t) {
                // The abort result callbacks do not call finish; the transaction stays in
                // workflows until one of the outcome callbacks above runs.
                for (final TransactionListener l : transactionListeners) fire(new Runnable() { public void run() { l.onTransactionAbortSuccess(t); } });
            }

            @Override
            public void onTransactionAbortFailure(final Transaction t, final MposError error) {
                for (final TransactionListener l : transactionListeners) fire(new Runnable() { public void run() { l.onTransactionAbortFailure(t, error); } });
            }

            @Override
            public void onTransactionActionRequired(final Transaction t, final TransactionAction action, final TransactionActionSupport support) {
                for (final TransactionListener l : transactionListeners) fire(new Runnable() { public void run() { l.onTransactionActionRequired(t, action, support); } });
            }
        });
    }

    /** Frees the accessory of a transaction that reached its outcome. */
    private void finish(Transaction transaction) {
        // Removing first means a second finish for the same transaction finds no workflow. The
        // workflow is then not detached again, though detachTransaction still runs.
        TransactionWorkflow workflow = workflows.remove(transaction);
        Accessory accessory = transaction.getAccessory();
        // With no accessory set, nothing is detached, but the workflow has still left the map.
        if (accessory != null) {
            resourceHandler.detachTransaction(transaction, accessory);
            if (workflow != null) {
                resourceHandler.detachWorkflow((AccessoryWorkflow) workflow, accessory);
            }
        }
    }

    private void notifyTransactionFailure(final Transaction transaction, final MposError error) {
        // Used both for refusals in startTransaction and for workflow failures, so a listener
        // cannot tell them apart except by the error type.
        for (final TransactionListener l : transactionListeners) {
            fire(new Runnable() { public void run() { l.onTransactionFailure(transaction, error); } });
        }
    }

    @Override
    public void abortTransaction(Transaction transaction) {
        // Same as aborting with a null reason.
        abortTransaction(transaction, null);
    }

    /**
     * A running transaction is aborted by its workflow, which answers through the abort callbacks.
     * One that never reached an accessory is just marked aborted.
     */
    @Override
    public void abortTransaction(final Transaction transaction, AbortReason reason) {
        // Example: a transaction that was only registered has no workflow and is not ENDED, so it
        // is marked ABORTED here. A null transaction, or one already ENDED, gets
        // TRANSACTION_NO_LONGER_ABORTABLE. Only a transaction that has a workflow reaches the
        // workflow abort below.
        TransactionWorkflow workflow = transaction == null ? null : workflows.get(transaction);
        if (workflow == null) {
            if (transaction == null || transaction.getState() == TransactionState.ENDED) {
                for (final TransactionListener l : transactionListeners) {
                    fire(new Runnable() { public void run() {
                        l.onTransactionAbortFailure(transaction, new DefaultMposError(ErrorType.TRANSACTION_NO_LONGER_ABORTABLE));
                    } });
                }
                return;
            }
            DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
            // Status and details code are set before the state moves to ENDED, and no accessory or
            // workflow is touched because none was attached.
            defaultTransaction.setStatus(TransactionStatus.ABORTED);
            defaultTransaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
            defaultTransaction.propagateStateChange(TransactionState.ENDED);
            for (final TransactionListener l : transactionListeners) {
                fire(new Runnable() { public void run() { l.onTransactionAbortSuccess(transaction); } });
            }
            return;
        }
        // A workflow that is not ready cannot take the abort event, so the request fails without
        // reaching it.
        if (!workflow.isReady()) {
            for (final TransactionListener l : transactionListeners) {
                fire(new Runnable() { public void run() {
                    l.onTransactionAbortFailure(transaction, new DefaultMposError(ErrorType.TRANSACTION_NO_LONGER_ABORTABLE));
                } });
            }
            return;
        }
        // The outcome arrives through this event's callbacks. Freeing the accessory is still left
        // to the workflow's end callbacks in startTransaction.
        workflow.startWith(new io.mpos.accessory.workflow.event.WorkflowEvent() {
            @Override
            public void success() {
                for (final TransactionListener l : transactionListeners) {
                    fire(new Runnable() { public void run() { l.onTransactionAbortSuccess(transaction); } });
                }
            }

            @Override
            public void failure(final MposError error) {
                for (final TransactionListener l : transactionListeners) {
                    fire(new Runnable() { public void run() { l.onTransactionAbortFailure(transaction, error); } });
                }
            }
        });
    }

    @Override
    public void continueTransaction(Transaction transaction, TransactionAction action, TransactionActionResponse response) {
        // A transaction that was never started here, or has already finished, has no workflow, so
        // the call does nothing and no listener is told.
        TransactionWorkflow workflow = workflows.get(transaction);
        if (workflow != null) {
            workflow.continueWithAction(action, response);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // accessories

    @Override
    public Collection<Accessory> getAccessories() {
        // Returns a new list, so a caller changing it does not touch the provider's set.
        return new ArrayList<Accessory>(accessories);
    }

    /**
     * Creates the accessory for the parameters and starts connecting to it; the result comes to the
     * connection state listeners.
     */
    @Override
    public Accessory connectToAccessory(AccessoryParameters accessoryParameters) {
        // The platform builds the accessory, which must be an AbstractAccessory or this cast
        // throws. Provider and locale are set before connect is called.
        final AbstractAccessory accessory = (AbstractAccessory) platformToolkit.createAccessory(accessoryParameters);
        accessory.setProvider(this);
        accessory.setLocale(getLocale());
        // Only payment accessories get a workflow interaction; other accessories have no modules
        // that ask for decisions.
        if (accessory instanceof AbstractPaymentAccessory) {
            ((AbstractPaymentAccessory) accessory).setWorkflowInteraction(interactionFor(accessory));
        }
        accessory.connect(new SuccessFailureListener() {
            @Override
            public void onSuccess(Object result) {
                // The cancel mark is checked first and removed in the same step, so it is used
                // only once. A connect that succeeded after a cancel is closed again and reported
                // as a cancel result, never as a connect success.
                if (cancelledConnects.remove(accessory)) {
                    accessory.disconnect(new SuccessFailureListener() {
                        public void onSuccess(Object r) { notifyCancelConnect(accessory, null); }
                        public void onFailure(MposError error) { notifyCancelConnect(accessory, error); }
                    });
                    return;
                }
                // The accessory is added to the set and the resource handler before listeners are
                // queued, so a listener that starts a transaction finds it connected.
                accessories.add(accessory);
                resourceHandler.addConnectedAccessory(accessory);
                for (final AccessoryConnectionStateListener l : connectionStateListeners) {
                    fire(new Runnable() { public void run() { l.onAccessoryConnectSuccess(accessory); } });
                }
            }

            @Override
            public void onFailure(final MposError error) {
                // A failed connect after a cancel reports the cancel as successful, since no
                // connection exists to close.
                if (cancelledConnects.remove(accessory)) {
                    notifyCancelConnect(accessory, null);
                    return;
                }
                for (final AccessoryConnectionStateListener l : connectionStateListeners) {
                    fire(new Runnable() { public void run() { l.onAccessoryConnectFailure(error); } });
                }
            }
        });
        // Returned before the connection completes, so the caller can hand it to
        // cancelConnectToAccessory while it is still pending.
        return accessory;
    }

    /** Decisions the accessory's modules ask for go to the workflow running on that accessory. */
    private WorkflowInteraction interactionFor(final Accessory accessory) {
        // The workflow is looked up on each call, not captured at connect time. The same
        // interaction serves every later transaction on the accessory, and requests made while
        // none is running are dropped.
        return new WorkflowInteraction() {
            @Override
            public void requestAction(TransactionAction action, TransactionActionSupport support) {
                TransactionWorkflow workflow = workflowOn(accessory);
                if (workflow != null) {
                    workflow.requestAction(action, support);
                }
            }

            @Override
            public void continueWithAction(TransactionAction action, TransactionActionResponse response) {
                TransactionWorkflow workflow = workflowOn(accessory);
                if (workflow != null) {
                    workflow.continueWithAction(action, response);
                }
            }
        };
    }

    private TransactionWorkflow workflowOn(Accessory accessory) {
        // Goes through the resource handler's attachment, so it finds a workflow only after
        // attachTransaction in startTransaction and only until finish detaches it.
        Transaction transaction = resourceHandler.getTransactionRunningOnAccessory(accessory);
        return transaction == null ? null : workflows.get(transaction);
    }

    private void notifyCancelConnect(final Accessory accessory, final MposError error) {
        for (final AccessoryConnectionStateListener l : connectionStateListeners) {
            fire(new Runnable() { public void run() {
                // A null error means success, so callers pass null for a cancel that worked.
                if (error == null) l.onAccessoryCancelConnectSuccess(accessory); else l.onAccessoryCancelConnectFailure(accessory, error);
            } });
        }
    }

    /** Takes effect when the connect attempt ends: a made connection is closed again. */
    @Override
    public void cancelConnectToAccessory(Accessory accessory) {
        // A null accessory, or one already connected, is refused with ACCESSORY_ALREADY_CONNECTED;
        // the null case gets that error type as well.
        if (accessory == null || accessories.contains(accessory)) {
            notifyCancelConnect(accessory, new DefaultMposError(ErrorType.ACCESSORY_ALREADY_CONNECTED, "nothing to cancel"));
            return;
        }
        // This only marks the accessory. Example: cancelling during a pending connect adds it
        // here; when connect then succeeds, the callback disconnects it and reports the cancel
        // result. Cancelling an accessory that never gets a connect callback leaves the mark in
        // place until hardReset.
        cancelledConnects.add(accessory);
    }

    @Override
    public void disconnectFromAccessory(final Accessory accessory) {
        // The refusal reason depends on isConnected: a connected accessory that cannot disconnect
        // is busy, and otherwise it is not connected at all.
        if (!resourceHandler.canAccessoryDisconnect(accessory)) {
            final MposError error = resourceHandler.isConnected(accessory)
                    ? new DefaultMposError(ErrorType.ACCESSORY_BUSY, "a transaction is running on the accessory")
                    : new DefaultMposError(ErrorType.ACCESSORY_ALREADY_DISCONNECTED, "the accessory is not connected");
            for (final AccessoryConnectionStateListener l : connectionStateListeners) {
                fire(new Runnable() { public void run() { l.onAccessoryDisconnectFailure(accessory, error); } });
            }
            return;
        }
        ((AbstractAccessory) accessory).disconnect(new SuccessFailureListener() {
            @Override
            public void onSuccess(Object result) {
                // The accessory leaves the set only after a successful disconnect; on failure it
                // stays listed as connected.
                accessories.remove(accessory);
                resourceHandler.removeConnectedAccessory(accessory);
                for (final AccessoryConnectionStateListener l : connectionStateListeners) {
                    fire(new Runnable() { public void run() { l.onAccessoryDisconnectSuccess(accessory); } });
                }
            }

            @Override
            public void onFailure(final MposError error) {
                for (final AccessoryConnectionStateListener l : connectionStateListeners) {
                    fire(new Runnable() { public void run() { l.onAccessoryDisconnectFailure(accessory, error); } });
                }
            }
        });
    }

    /** The accessory went away: the transaction on it ends through its workflow's disconnect handling. */
    @Override
    public void internalReactToAccessoryDisconnect(AbstractAccessory accessory) {
        Log.i(TAG, "accessory disconnected: " + accessory);
        // The workflow is looked up before removeConnectedAccessory, while the resource handler
        // still has the accessory registered.
        TransactionWorkflow workflow = workflowOn(accessory);
        accessories.remove(accessory);
        resourceHandler.removeConnectedAccessory(accessory);
        if (workflow != null) {
            // The workflow is reset here rather than finished.
            workflow.reset();
        }
    }

    @Override
    public void provisionAccessory(final Accessory accessory) {
        // Listeners get the accessory passed to this method, not the one the processor hands back
        // in its callback; the same holds for the update checks below.
        accessoryProcessor.provisionAccessory(accessory, new GenericOperationSuccessFailureListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory a, Void result) {
                for (final AccessoryProvisionListener l : provisionListeners) fire(new Runnable() { public void run() { l.onAccessoryProvisionSuccess(accessory); } });
            }

            @Override
            public void onOperationFailure(Accessory a, final MposError error) {
                for (final AccessoryProvisionListener l : provisionListeners) fire(new Runnable() { public void run() { l.onAccessoryProvisionFailure(accessory, error); } });
            }
        });
    }

    @Override
    public void checkUpdateRequirementForAccessory(final Accessory accessory) {
        accessoryProcessor.checkUpdateRequirement(accessory, new GenericOperationSuccessFailureListener<Accessory, AccessoryUpdateRequirement>() {
            @Override
            public void onOperationSuccess(Accessory a, final AccessoryUpdateRequirement requirement) {
                for (final AccessoryUpdateListener l : updateListeners) fire(new Runnable() { public void run() { l.onAccessoryCheckUpdateSuccess(accessory, requirement); } });
            }

            @Override
            public void onOperationFailure(Accessory a, final MposError error) {
                for (final AccessoryUpdateListener l : updateListeners) fire(new Runnable() { public void run() { l.onAccessoryCheckUpdateFailure(accessory, error); } });
            }
        });
    }

    @Override
    public void updateAccessory(final Accessory accessory) {
        accessoryProcessor.updateAccessory(accessory, new GenericOperationSuccessFailureListener<Accessory, Void>() {
            @Override
            public void onOperationSuccess(Accessory a, Void result) {
                for (final AccessoryUpdateListener l : updateListeners) fire(new Runnable() { public void run() { l.onAccessoryUpdateSuccess(accessory); } });
            }

            @Override
            public void onOperationFailure(Accessory a, final MposError error) {
                for (final AccessoryUpdateListener l : updateListeners) fire(new Runnable() { public void run() { l.onAccessoryUpdateFailure(accessory, error); } });
            }
        });
    }

    /** Tells the component listeners the accessory's current battery state. */
    @Override
    public void updateAccessoryState(final Accessory accessory) {
        // Battery state and level are read when each Runnable runs, not when this method is
        // called, so each listener sees the values current at its own dispatch.
        final AbstractAccessory a = (AbstractAccessory) accessory;
        for (final AccessoryComponentListener l : accessoryComponentListeners) {
            fire(new Runnable() { public void run() { l.onAccessoryBatteryEvent(a, a.getBatteryState(), a.getBatteryLevel()); } });
        }
    }

    // ---------------------------------------------------------------------------------------------
    // listener registration

    @Override public void addSendCustomerReceiptListener(SendCustomerReceiptListener l) { sendCustomerReceiptListeners.add(l); }
    /**
     * Removal takes out the first equal entry only, so a listener added twice must be removed
     * twice; every removeX method below works the same way.
     */
    @Override public void removeSendCustomerReceiptListener(SendCustomerReceiptListener l) { sendCustomerReceiptListeners.remove(l); }
    @Override public void addTransactionRegisterListener(TransactionRegisterListener l) { transactionRegisterListeners.add(l); }
    @Override public void removeTransactionRegisterListener(TransactionRegisterListener l) { transactionRegisterListeners.remove(l); }
    @Override public void addTransactionListener(TransactionListener l) { transactionListeners.add(l); }
    @Override public void removeTransactionListener(TransactionListener l) { transactionListeners.remove(l); }
    @Override public void addCaptureTransactionListener(CaptureTransactionListener l) { captureListeners.add(l); }
    @Override public void removeCaptureTransactionListener(CaptureTransactionListener l) { captureListeners.remove(l); }
    @Override public void addTransactionRefundListener(RefundTransactionListener l) { refundListeners.add(l); }
    @Override public void removeTransactionRefundListener(RefundTransactionListener l) { refundListeners.remove(l); }
    @Override public void addTransactionLookupWithTransactionIdentifierListener(TransactionLookupWithTransactionIdentifierListener l) { lookupByIdListeners.add(l); }
    @Override public void removeTransactionLookupWithTransactionIdentifierListener(TransactionLookupWithTransactionIdentifierListener l) { lookupByIdListeners.remove(l); }
    @Override public void addTransactionLookupWithSessionIdentifierListener(TransactionLookupWithSessionIdentifierListener l) { lookupBySessionListeners.add(l); }
    @Override public void removeTransactionLookupWithSessionIdentifierListener(TransactionLookupWithSessionIdentifierListener l) { lookupBySessionListeners.remove(l); }
    @Override public void addQueryTransactionsListener(QueryTransactionsListener l) { queryListeners.add(l); }
    @Override public void removeQueryTransactionsListener(QueryTransactionsListener l) { queryListeners.remove(l); }
    @Override public void addProviderComponentListener(ProviderComponentListener l) { providerComponentListeners.add(l); }
    @Override public void removeProviderComponentListener(ProviderComponentListener l) { providerComponentListeners.remove(l); }
    @Override public void addAccessoryConnectionStateListener(AccessoryConnectionStateListener l) { connectionStateListeners.add(l); }
    @Override public void removeAccessoryConnectionStateListener(AccessoryConnectionStateListener l) { connectionStateListeners.remove(l); }
    @Override public void addAccessoryProvisionListener(AccessoryProvisionListener l) { provisionListeners.add(l); }
    @Override public void removeAccessoryProvisionListener(AccessoryProvisionListener l) { provisionListeners.remove(l); }
    @Override public void addAccessoryUpdateListener(AccessoryUpdateListener l) { updateListeners.add(l); }
    @Override public void removeAccessoryUpdateListener(AccessoryUpdateListener l) { updateListeners.remove(l); }
    @Override public void addAccessoryComponentListener(AccessoryComponentListener l) { accessoryComponentListeners.add(l); }
    @Override public void removeAccessoryComponentListener(AccessoryComponentListener l) { accessoryComponentListeners.remove(l); }
}
