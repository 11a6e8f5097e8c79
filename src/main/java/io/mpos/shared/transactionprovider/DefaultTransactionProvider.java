/*
 * Entry point that installs one provider as the process-wide shared provider, then builds the
 * transaction module, accessory module and process factory around it with a single ProcessTracker.
 * Each start method validates its arguments, checks the tracker where required, creates a process
 * through the factory or directly, and starts it before returning it. The tracker is the shared
 * state: the busy checks here read it, and the same instance goes to every module and process
 * created. hardReset resets the provider, the accessory module and the tracker in that order, and
 * credentials can change only while nothing is tracked as ongoing.
 */
package io.mpos.shared.transactionprovider;

import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.core.process.PrintCustomerReceiptProcess;
import io.mpos.core.process.ReadCardProcess;
import io.mpos.process.state.TransactionProcessFactory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.platform.LocalizationToolbox;
import io.mpos.platform.PlatformToolkit;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.provider.ProviderWithServerSubsystem;
import io.mpos.shared.MposHelper;
import io.mpos.shared.helper.ParameterValidator;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.transactionprovider.AccessoryModule;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.CardProcess;
import io.mpos.transactionprovider.DefaultTransactionModule;
import io.mpos.transactionprovider.PrintingProcess;
import io.mpos.transactionprovider.PrintingProcessListener;
import io.mpos.transactionprovider.ReadCardProcessListener;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionModule;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

public class DefaultTransactionProvider implements TransactionProvider {
    private static final String TAG = "TransactionProvider";

    private ProviderWithServerSubsystem mProvider;
    private DefaultTransactionModule mTransactionModule;
    private DefaultAccessoryModule mAccessoryModule;
    private TransactionProcessFactory mTransactionProcessFactory;
    /**
     * Single tracker instance handed to both modules, the factory and every process built here, so
     * the busy checks in this class see work started through any of them.
     */
    private ProcessTracker mProcessTracker;

    private Profiler mProfiler = Profiler.getInstance();

    /**
     * The shared provider is cleared before being replaced by a newly built DefaultProvider, so
     * MposHelper returns this instance from then on; init must run after mProvider is set because
     * every module receives it.
     */
    public DefaultTransactionProvider(PlatformToolkit platformToolkit, ProviderOptions providerOptions) {
        MposHelper.clearSharedProvider();
        mProvider = new DefaultProvider(platformToolkit, providerOptions);
        MposHelper.setSharedProvider(mProvider);
        init();
    }

    /**
     * Adopts the given provider instead of building one; it must implement
     * ProviderWithServerSubsystem, or the cast throws ClassCastException after the shared provider
     * has already been cleared.
     */
    public DefaultTransactionProvider(Provider provider) {
        MposHelper.clearSharedProvider();
        mProvider = (ProviderWithServerSubsystem) provider;
        MposHelper.setSharedProvider(mProvider);
        init();
    }

    private void init() {
        mProfiler.setTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        // The tracker is created first because both modules and the factory take it, and the
        // accessory module is built before the factory, which needs it.
        mProcessTracker = new ProcessTracker();
        mTransactionModule = new DefaultTransactionModule(mProvider, mProcessTracker);
        mAccessoryModule = new DefaultAccessoryModule(mProvider, mProcessTracker);
        mTransactionProcessFactory = new TransactionProcessFactory(mProvider, mAccessoryModule, mProcessTracker);
    }

    /**
     * Reads only the card flag, so a non-card or accessory process does not block startTransaction
     * or readCard.
     */
    private void checkCardProcessOngoing() {
        if (mProcessTracker.isCardProcessOngoing()) {
            throw new MposRuntimeException(ErrorType.TRANSACTION_BUSY, "A process is already ongoing!");
        }
    }

    /**
     * Runs no busy check, so it can start while a card process is active; the factory builds a
     * basic process, which is already started when returned.
     */
    @Override
    public TransactionProcess amendTransaction(TransactionParameters transactionParameters, BasicTransactionProcessListener listener) {
        // Values and names are parallel lists paired by index, so both must keep the same order.
        List<Object> nullCheckObjectList = Arrays.asList(transactionParameters, listener);
        List<String> nullCheckObjectNameList = Arrays.asList("transactionParameters", "listener");
        ParameterValidator.checkNull(nullCheckObjectList, nullCheckObjectNameList);

        StartableTransactionProcess process = mTransactionProcessFactory.createBasicProcess(transactionParameters, listener);
        process.start();
        return process;
    }

    @Override
    public AccessoryModule getAccessoryModule() {
        return mAccessoryModule;
    }

    @Override
    public LocalizationToolbox getLocalizationToolbox() {
        return mProvider.getLocalizationToolbox();
    }

    @Override
    public String getMerchantIdentifier() {
        return mProvider.getProviderOptions().getMerchantIdentifier();
    }

    public ProcessTracker getProcessTracker() {
        return mProcessTracker;
    }

    public Provider getProvider() {
        return mProvider;
    }

    @Override
    public TransactionModule getTransactionModule() {
        return mTransactionModule;
    }

    /**
     * The cast requires the provider to be a DefaultProvider; one of another class passed to the
     * second constructor makes it throw ClassCastException. The tracker reset leaves the accessory
     * flag as it was.
     */
    public void hardReset() {
        ((DefaultProvider)mProvider).hardReset();
        mAccessoryModule.hardReset();
        mProcessTracker.reset();
    }

    @Override
    public void setLocale(Locale locale) {
        mProvider.setLocale(locale);
    }

    @Override
    public void setMerchantCredentials(String identifier, String secret) {
        // Refuses while any of the three tracker flags is set, not only the card flag checked by
        // the start methods.
        if (getProcessTracker().isOngoing()) {
            throw new MposRuntimeException(ErrorType.TRANSACTION_BUSY, "A process is ongoing. Cannot change credentials when a process is ongoing");
        }
        ProviderMode providerMode = mProvider.getProviderMode();
        // Keeps the current provider mode and enables every TransactionAction value for the new
        // credentials; the provider receives a new options object rather than an edited one.
        ProviderOptions providerOptions = MposHelper.getProviderOptionsFactory().createProviderOptions(providerMode, identifier, secret, EnumSet.allOf(TransactionAction.class));
        mProvider.setProviderOptions(providerOptions);
    }

    @Override
    public TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, final TransactionProcessWithRegistrationListener listener) {
        // Delegates with null process parameters; the full overload does not null-check them and
        // passes them to the factory as given.
        return startTransaction(transactionParameters, accessoryParameters, null, listener);
    }


    @Override
    public TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessParameters mutableParameters, TransactionProcessWithRegistrationListener listener) {
        List<Object> nullCheckObjectList = Arrays.asList(transactionParameters, accessoryParameters, listener);
        List<String> nullCheckObjectNameList = Arrays.asList("transactionParameters", "accessoryParameters", "listener");
        ParameterValidator.checkNull(nullCheckObjectList, nullCheckObjectNameList);
        checkCardProcessOngoing();

        // mutableParameters may be null here, since only the other three arguments were checked.
        StartableTransactionProcess process = mTransactionProcessFactory.createTransactionProcess(transactionParameters, accessoryParameters, mutableParameters, listener);
        process.start();
        return process;
    }

    @Override
    public TransactionProcess startTransaction(String transactionIdentifier, AccessoryParameters accessoryParameters, TransactionProcessListener listener) {
        // Delegates with null process parameters to the identifier-based overload below.
        return startTransaction(transactionIdentifier, accessoryParameters, null, listener);
    }

    @Override
    public TransactionProcess startTransaction(String transactionIdentifier, AccessoryParameters accessoryParameters, TransactionProcessParameters mutableParameters, TransactionProcessListener listener) {
        List<Object> nullCheckObjectList = Arrays.asList(transactionIdentifier, accessoryParameters, listener);
        List<String> nullCheckObjectNameList = Arrays.asList("sessionIdentifier", "accessoryParameters", "listener");
        ParameterValidator.checkNull(nullCheckObjectList, nullCheckObjectNameList);
        checkCardProcessOngoing();

        // Built from a transaction identifier rather than full parameters, through
        // createAccessoryProcess instead of createTransactionProcess.
        StartableTransactionProcess process = mTransactionProcessFactory.createAccessoryProcess(transactionIdentifier, accessoryParameters, mutableParameters, listener);
        process.start();
        return process;
    }

    @Override
    public CardProcess readCard(AccessoryParameters accessoryParameters, ReadCardProcessListener listener) {
        ParameterValidator.checkNull(Arrays.asList(accessoryParameters), Arrays.asList("accessoryParameters"));
        // Calls getAccessoryFamily on accessoryParameters, so it must stay after the null check
        // above; the listener is not checked at all.
        ParameterValidator.checkNull(Arrays.asList(accessoryParameters.getAccessoryFamily()), Arrays.asList("accessoryFamily"));
        checkCardProcessOngoing();

        // Built directly rather than through the factory, but with the same provider, accessory
        // module and tracker as factory-built processes.
        ReadCardProcess cardProcess = new ReadCardProcess(mProvider, mAccessoryModule, mProcessTracker, accessoryParameters, listener);
        cardProcess.start();

        return cardProcess;
    }

    @Override
    public PrintingProcess printCustomerReceiptForTransaction(String identifier, AccessoryParameters accessoryParameters, PrintingProcessListener listener) {
        // Rejects empty as well as null identifiers; unlike the transaction and card methods,
        // printing runs no busy check, and the identifier goes to start rather than the
        // constructor.
        ParameterValidator.checkNullOrEmpty(Arrays.asList(identifier), Arrays.asList("transactionIdentifier"));
        ParameterValidator.checkNull(Arrays.asList(accessoryParameters), Arrays.asList("accessoryParameters"));
        ParameterValidator.checkNull(Arrays.asList(accessoryParameters.getAccessoryFamily()), Arrays.asList("accessoryFamily"));

        PrintCustomerReceiptProcess printingProcess = new PrintCustomerReceiptProcess(mProvider, mProcessTracker, accessoryParameters, listener);
        printingProcess.start(identifier);

        return printingProcess;
    }
}
