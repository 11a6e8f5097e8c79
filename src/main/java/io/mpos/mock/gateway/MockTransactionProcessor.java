/*
 * Simulates a payment gateway for the transaction processor. Each operation runs on a background
 * task, sleeps for a delay taken from the shared DefaultMockConfiguration singleton, then reads
 * that singleton's gateway behaviour to choose between success, decline and error, and reports the
 * result through the caller's listener. Registration and both refund paths push a whitelist and a
 * processing options container into the provider's resource handler; lookup pushes only the
 * container, so later steps see the mocked settings. Execute, finalize and update change the
 * transaction object passed in, setting its status through applyStatus and its receipts through
 * generateReceipts, so the caller's own object carries the outcome.
 */
package io.mpos.mock.gateway;

import bolts.Task;

import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.mock.factories.MockConfigurationMapper;
import io.mpos.mock.factories.MockReceiptFactory;
import io.mpos.mock.factories.MockTransactionFactory;
import io.mpos.mock.factories.WhitelistBehaviorMapper;
import io.mpos.internal.options.ProcessingOptionsContainer;
import io.mpos.internal.processing.TransactionProcessor;
import io.mpos.internal.processing.listeners.RefundListener;
import io.mpos.internal.processing.listeners.TransactionCaptureListener;
import io.mpos.internal.processing.listeners.TransactionExecutionListener;
import io.mpos.internal.processing.listeners.TransactionFinalizeListener;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.internal.processing.listeners.TransactionRegistrationListener;
import io.mpos.internal.processing.listeners.TransactionUpdateListener;
import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.provider.Provider;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultProcessingDetails;
import io.mpos.shared.transactions.DefaultRefundDetails;
import io.mpos.shared.transactions.DefaultRefundTransaction;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.TransactionExecuteRoute;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.emv.TagAuthorisationResponseCode;
import io.mpos.specs.helper.EnDecodeHelper;
import io.mpos.transactions.Currency;
import io.mpos.transactions.RefundDetailsProcess;
import io.mpos.transactions.RefundDetailsStatus;
import io.mpos.transactions.RefundTransactionCode;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

public class MockTransactionProcessor extends TransactionProcessor {

    /**
     * A field initializer runs after super(provider) returns, so this relies on the superclass
     * constructor having already set the inherited provider field.
     */
    private MockTransactionFactory transactionFactory = new MockTransactionFactory(provider.getPaymentDetailsFactory());
    private MockReceiptFactory receiptFactory = new MockReceiptFactory();

    private WhitelistBehaviorMapper whitelistMapper;
    private MockConfigurationMapper processingOptionsFactory;
    /**
     * Taken from getInstance once, at construction. The operations below call getInstance again to
     * read delays and behaviour, but they build the processing options container from this field.
     */
    private MockConfiguration configuration;

    /**
     * The mappers are created here rather than in field initializers because the whitelist mapper
     * needs the provider argument.
     */
    public MockTransactionProcessor(Provider provider) {
        super(provider);
        this.whitelistMapper = new WhitelistBehaviorMapper(provider);
        this.processingOptionsFactory = new MockConfigurationMapper();
        this.configuration = DefaultMockConfiguration.getInstance();
    }

    /**
     * Registers a new transaction built from the parameters. The route is INTERNAL only for
     * APPROVE_EARLY and EXTERNAL otherwise. The provider's whitelist and processing options are
     * refreshed before success is reported.
     */
    @Override
    public void registerTransaction(final TransactionParameters parameters, final TransactionRegistrationListener listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                DefaultMockConfiguration mockConfiguration = (DefaultMockConfiguration) DefaultMockConfiguration.getInstance();
                // Runs before the behaviour is read below, so whatever this call sets on the
                // shared singleton decides this registration and stays in place for any later
                // operation that reads the same instance.
                mockConfiguration.applyBehaviorForAmount(parameters.getAmount());
                try {
                    // An interrupt only prints the stack trace; the registration still goes on to
                    // completion.
                    Thread.sleep(mockConfiguration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // On this error no transaction is created, and the resource handler is left as it
                // was.
                if (mockConfiguration.getGatewayBehavior().equals(MockConfiguration.GatewayBehavior.ERROR_DURING_REGISTER)) {
                    listener.failure(new DefaultMposError(ErrorType.TRANSACTION_ERROR, "Mocked " + "ProcessingBehaviour.ERROR_DURING_REGISTER"));
                    return null;
                }

                DefaultTransaction transaction = transactionFactory.createTransaction(parameters, null, null);
                // For example, APPROVE_EARLY gives INTERNAL, while DECLINE or ERROR_DURING_EXECUTE
                // give EXTERNAL. The route is set here, before executeTransaction reads the
                // behaviour again.
                TransactionExecuteRoute transactionExecuteRoute = mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior.APPROVE_EARLY
                        ? TransactionExecuteRoute.INTERNAL : TransactionExecuteRoute.EXTERNAL;
                transaction.setExecuteRoute(transactionExecuteRoute);

                ((DefaultProvider) provider).getResourceHandler().updateWhitelist(whitelistMapper.map(mockConfiguration.getWhitelistBehavior()));

                // Built from the configuration field rather than the local mockConfiguration.
                ProcessingOptionsContainer container = processingOptionsFactory.buildPaymentOptions(configuration);
                ((DefaultProvider) provider).getResourceHandler().setProcessingOptionsContainer(container);

                // The second argument is always null here.
                listener.success(transaction, null);
                return null;
            }
        });
    }

    @Override
    public void initialize(final GenericOperationSuccessFailureListener<TransactionProcessor, Void> listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
                try {
                    Thread.sleep(mockConfiguration.getDelayShort());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                listener.onOperationSuccess(MockTransactionProcessor.this, null);
                return null;
            }
        });
    }

    /**
     * Uses the locale from the provider's localization toolbox and delegates to the overload
     * below.
     */
    @Override
    public void executeTransaction(final Transaction transaction, final TransactionExecutionListener listener) {
        this.executeTransaction(transaction, this.provider.getLocalizationToolbox().getLocale(), listener);
    }

    /**
     * Simulates sending the transaction to the gateway. Two behaviours fail outright:
     * ERROR_DURING_EXECUTE as TRANSACTION_ERROR and INCONCLUSIVE_DURING_EXECUTE as SERVER_TIMEOUT.
     * Otherwise the transaction is marked APPROVED, DECLINED or PENDING, gets fixed processing
     * details and receipts, and is passed to success.
     */
    @Override
    public void executeTransaction(final Transaction transaction, final Locale locale, final TransactionExecutionListener
            listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                // The cast requires that the caller passes a DefaultTransaction; any other
                // Transaction implementation throws inside the background task.
                DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
                MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
                try {
                    Thread.sleep(mockConfiguration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The failure paths return before any status or receipt is set, so the transaction
                // keeps whatever status it had before.
                if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .ERROR_DURING_EXECUTE) {
                    listener.failure(transaction, new DefaultMposError(ErrorType.TRANSACTION_ERROR, "Mocked " +
                            "GatewayBehavior.ERROR_DURING_EXECUTE"));
                    return null;
                }
                if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .INCONCLUSIVE_DURING_EXECUTE) {
                    listener.failure(transaction, new DefaultMposError(ErrorType.SERVER_TIMEOUT, "Mocked " +
                            "GatewayBehavior.INCONCLUSIVE_DURING_EXECUTE"));
                    return null;
                }

                // The code chosen here is written as an ASCII-encoded authorisation response code
                // tag in both the approve and pending branches; the decline branch does not use
                // it.
                String authorisationResponseCode;
                if (mockConfiguration.getGatewayOptions().contains(MockConfiguration.GatewayOptions
                        .REQUIRE_IDENTIFICATION)) {
                    authorisationResponseCode = "08";
                } else {
                    authorisationResponseCode = "00";
                }

                PaymentDetailsIccWrapper wrapper;
                // Early approval requires APPROVE_EARLY and either a payment source other than ICC
                // or the QUICK_CHIP workflow. For example, APPROVE_EARLY with an ICC card and no
                // QUICK_CHIP fails this test and falls to the PENDING branch below.
                if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .APPROVE_EARLY &&
                        (transaction.getPaymentDetails().getSource() != PaymentDetailsSource.ICC ||
                                mockConfiguration.getProcessingWorkflowBehaviors().contains
                                        (MockConfiguration.ProcessingWorkflowBehavior.QUICK_CHIP))) {

                    applyStatus(defaultTransaction, TransactionStatus.APPROVED);
                    // The wrapper serves only to attach the ARPC tag to the transaction's payment
                    // details; it is not kept after this call.
                    wrapper = new PaymentDetailsIccWrapper((DefaultPaymentDetails) transaction.getPaymentDetails());

                    wrapper.setDataArpc(new TlvObject[]{TagAuthorisationResponseCode.create(EnDecodeHelper.toAscii
                            (authorisationResponseCode))});

                } else if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .DECLINE) {
                    // On decline no ARPC data is attached.
                    applyStatus(defaultTransaction, TransactionStatus.DECLINED);
                    defaultTransaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.DECLINED_PROCESSOR);
                } else {
                    // Reached by every behaviour not handled above, including APPROVE_EARLY with
                    // an ICC card and no QUICK_CHIP. PENDING leaves the transaction awaiting
                    // finalizeTransaction.
                    applyStatus(defaultTransaction, TransactionStatus.PENDING);
                    wrapper = new PaymentDetailsIccWrapper((DefaultPaymentDetails)
                            transaction.getPaymentDetails());

                    wrapper.setDataArpc(new TlvObject[]{TagAuthorisationResponseCode.create(EnDecodeHelper.toAscii
                            (authorisationResponseCode))});
                }

                // The same fixed timestamp and identifier strings are used for every executed
                // transaction, whatever its outcome.
                DefaultProcessingDetails processingDetails = new DefaultProcessingDetails("2013-05-23 13:13:43", "96e433b0-cf74-11e2-8b8b-0800200c9a66");
                ((DefaultTransaction) transaction).setProcessingDetails(processingDetails);
                // Runs after the status has been set, so the receipt factory receives the
                // transaction in its final state.
                generateReceipts(locale, defaultTransaction);
                listener.success(transaction);
                return null;
            }
        });
    }

    /**
     * Simulates the gateway's final step. ERROR_DURING_FINALIZE_OR_VOID gives ERROR with
     * TRANSACTION_ERROR, and either inconclusive behaviour gives ERROR with SERVER_TIMEOUT. Any
     * other behaviour approves the transaction, marks it fully and partially refundable, and
     * generates receipts.
     */
    @Override
    public void finalizeTransaction(final Transaction transaction, final Locale locale, final TransactionFinalizeListener
            listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
                try {
                    Thread.sleep(mockConfiguration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The cast requires a DefaultTransaction, as in executeTransaction.
                DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
                if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .ERROR_DURING_FINALIZE_OR_VOID) {
                    applyStatus(defaultTransaction, TransactionStatus.ERROR);
                    listener.failure(transaction, new DefaultMposError(ErrorType.TRANSACTION_ERROR, "Mocked " +
                            "GatewayBehavior.ERROR_DURING_FINALIZE_OR_VOID"));
                } else if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .INCONCLUSIVE_DURING_FINALIZE_OR_VOID || mockConfiguration.getGatewayBehavior
                        () == MockConfiguration.GatewayBehavior.INCONCLUSIVE_DURING_EXECUTE) {
                    applyStatus(defaultTransaction, TransactionStatus.ERROR);
                    listener.failure(transaction, new DefaultMposError(ErrorType.SERVER_TIMEOUT, "Mocked " +
                            "GatewayBehavior.INCONCLUSIVE_DURING_FINALIZE_OR_VOID"));
                } else {
                    applyStatus(defaultTransaction, TransactionStatus.APPROVED);
                    // The transaction is marked captured only when auto-capture is set; otherwise
                    // it is left uncaptured.
                    defaultTransaction.setCaptured(defaultTransaction.isAutoCapture());
                    DefaultRefundDetails refundDetails = new DefaultRefundDetails();
                    // Allows refunds with any card, and both partial and full refunds.
                    refundDetails.setRefundDetailsProcesses(EnumSet.of(RefundDetailsProcess.ANY_CARD));
                    refundDetails.setRefundDetailsStatus(RefundDetailsStatus
                            .REFUNDABLE_PARTIAL_AND_FULL);
                    defaultTransaction.setRefundDetails(refundDetails);
                    generateReceipts(locale, defaultTransaction);
                    // No receipts are generated on either failure path; receipts exist only on
                    // success.
                    listener.success(transaction);
                }
                return null;
            }
        });
    }

    /**
     * Same error branching as finalizeTransaction. On success, however, the status is left
     * unchanged and no refund details are set; only the captured flag and the receipts are
     * refreshed.
     */
    @Override
    public void updateTransaction(final Transaction transaction, final Locale locale, final TransactionUpdateListener
            listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
                DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
                try {
                    Thread.sleep(mockConfiguration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .ERROR_DURING_FINALIZE_OR_VOID) {
                    applyStatus(defaultTransaction, TransactionStatus.ERROR);
                    listener.failure(transaction, new DefaultMposError(ErrorType.TRANSACTION_ERROR, "Mocked " +
                            "ProcessingBehaviour.ERROR_DURING_EXECUTE"));
                } else if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .INCONCLUSIVE_DURING_FINALIZE_OR_VOID || mockConfiguration.getGatewayBehavior
                        () == MockConfiguration.GatewayBehavior.INCONCLUSIVE_DURING_EXECUTE) {
                    applyStatus(defaultTransaction, TransactionStatus.ERROR);
                    listener.failure(transaction, new DefaultMposError(ErrorType.SERVER_TIMEOUT, "Mocked " +
                            "GatewayBehavior.INCONCLUSIVE_DURING_FINALIZE_OR_VOID"));
                } else {
                    // The captured flag again follows isAutoCapture, so an update can reset a flag
                    // that was set earlier.
                    defaultTransaction.setCaptured(defaultTransaction.isAutoCapture());
                    generateReceipts(locale, defaultTransaction);
                    listener.success(transaction);
                }
                return null;
            }
        });
    }

    /**
     * Creates a fresh refund transaction from the parameters instead of changing the original, and
     * links it through the referenced identifier. DECLINE gives DECLINED and every other behaviour
     * gives APPROVED. Both outcomes are reported through success, never failure.
     */
    @Override
    public void refundTransaction(final TransactionParameters parameters, final Locale locale, final RefundListener listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
                try {
                    Thread.sleep(mockConfiguration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The null arguments match registerTransaction, so the identifier comes from the
                // factory's own defaults.
                DefaultTransaction transaction = transactionFactory.createTransaction(parameters, null, null);
                transaction.setReferencedTransactionIdentifier(parameters.getReferencedTransactionIdentifier());

                ((DefaultProvider) provider).getResourceHandler().updateWhitelist(whitelistMapper.map
                        (mockConfiguration.getWhitelistBehavior()));

                ProcessingOptionsContainer container = processingOptionsFactory.buildPaymentOptions(configuration);
                ((DefaultProvider) provider).getResourceHandler().setProcessingOptionsContainer(container);

                // This check is made after the whitelist and processing options have been pushed,
                // so those updates happen even on a decline.
                if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .DECLINE) {
                    applyStatus(transaction, TransactionStatus.DECLINED);
                } else {
                    applyStatus(transaction, TransactionStatus.APPROVED);
                }
                generateReceipts(locale, transaction);
                listener.success(transaction);
                return null;
            }
        });
    }

    /**
     * Unlike refundTransaction, DECLINE is reported here through failure with TRANSACTION_DECLINED
     * and no transaction. Otherwise the returned transaction carries the referenced identifier as
     * its own and holds exactly one approved refund for its full amount and currency.
     */
    @Override
    public void refundAfterClearing(final TransactionParameters parameters, final Locale locale, final RefundListener listener) {
        Task.callInBackground(new Callable<Object>() {

            @Override
            public Object call() {
                MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
                try {
                    Thread.sleep(mockConfiguration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                        .DECLINE) {
                    listener.failure(new DefaultMposError(ErrorType.TRANSACTION_DECLINED, "Refund was declined"));
                } else {
                    DefaultTransaction transaction = transactionFactory.createTransaction(parameters, null, null);
                    // The identifier is set to the referenced one, so the result stands for the
                    // original transaction and not for a new refund record.
                    transaction.setIdentifier(parameters.getReferencedTransactionIdentifier());

                    ((DefaultProvider) provider).getResourceHandler().updateWhitelist(whitelistMapper.map
                            (mockConfiguration.getWhitelistBehavior()));

                    ProcessingOptionsContainer container = processingOptionsFactory
                            .buildPaymentOptions(configuration);
                    ((DefaultProvider) provider).getResourceHandler().setProcessingOptionsContainer(container);

                    applyStatus(transaction, TransactionStatus.APPROVED);
                    DefaultRefundTransaction refundTransaction = new DefaultRefundTransaction();
                    refundTransaction.setStatus(TransactionStatus.APPROVED);
                    refundTransaction.setAmount(transaction.getAmount());
                    refundTransaction.setCurrency(transaction.getCurrency());
                    refundTransaction.setCode(RefundTransactionCode.REFUND_AFTER_CLEARING);
                    refundTransaction.setType(TransactionType.REFUND);
                    // A random identifier, so each call produces a different refund record.
                    refundTransaction.setIdentifier(UUID.randomUUID().toString());
                    DefaultRefundDetails refundDetails = new DefaultRefundDetails();
                    refundDetails.setRefundDetailsStatus(RefundDetailsStatus.REFUNDED);
                    // An empty set of refund processes, combined with the REFUNDED status, so the
                    // transaction is not offered any further refund processes.
                    refundDetails.setRefundDetailsProcesses(EnumSet.noneOf(RefundDetailsProcess.class));
                    refundDetails.setRefundTransactions(Collections.singletonList(refundTransaction));
                    transaction.setRefundDetails(refundDetails);

                    generateReceipts(locale, transaction);
                    listener.success(transaction);
                }
                return null;
            }
        });
    }

    /**
     * Ignores what the identifier refers to and always builds a charge of
     * DefaultMockConfiguration.AMOUNT_12_34 in EUR, then applies the behaviour configured for that
     * amount. Only ERROR_DURING_LOOKUP fails. The result carries the requested identifier, has no
     * receipts, and refreshes only the processing options and not the whitelist.
     */
    @Override
    public void lookupTransaction(final String identifier, final TransactionLookupListener listener) {
        Task.callInBackground(new Callable() {
            @Override
            public Void call() {
                DefaultMockConfiguration mockConfiguration = (DefaultMockConfiguration) DefaultMockConfiguration.getInstance();
                // The behaviour is applied for the fixed amount before the delay and before the
                // check, so it replaces any behaviour an earlier call selected on the shared
                // singleton.
                mockConfiguration.applyBehaviorForAmount(DefaultMockConfiguration.AMOUNT_12_34);
                TransactionParameters parameters = new TransactionParameters.Builder().charge(DefaultMockConfiguration.AMOUNT_12_34, Currency.EUR).subject("mock subject").customIdentifier("mockcustomIdentifier").build();
                try {
                    Thread.sleep(mockConfiguration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mockConfiguration.getGatewayBehavior().equals(MockConfiguration.GatewayBehavior.ERROR_DURING_LOOKUP)) {
                    listener.failure(identifier, new DefaultMposError(ErrorType.SERVER_ERROR, "Mocked " + "ProcessingBehaviour.ERROR_DURING_LOOKUP"));
                    return null;
                }

                // The identifier goes in the second factory argument here, where the other
                // operations pass null.
                DefaultTransaction transaction = transactionFactory.createTransaction(parameters, identifier, null);

                ProcessingOptionsContainer container = processingOptionsFactory.buildPaymentOptions(configuration);
                ((DefaultProvider) provider).getResourceHandler().setProcessingOptionsContainer(container);

                listener.success(identifier, transaction, null);
                return null;
            }
        });
    }

    /**
     * Unlike the other operations, an interrupted delay here is reported as SERVER_UNAVAILABLE
     * failure instead of being ignored. ERROR_DURING_EXECUTE fails the capture as well. Otherwise
     * a new transaction is created from the parameters, marked captured and approved, and gets
     * receipts.
     */
    @Override
    public void captureTransaction(final TransactionParameters parameters, final Locale locale, final TransactionCaptureListener listener) {
        Task.callInBackground(new Callable() {
            @Override
            public Void call() {
                MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
                try {
                    Thread.sleep(mockConfiguration.getDelayLong());
                    if (mockConfiguration.getGatewayBehavior() == MockConfiguration.GatewayBehavior
                            .ERROR_DURING_EXECUTE) {
                        listener.failure(new DefaultMposError(ErrorType.TRANSACTION_ERROR, "Mocked " +
                                "ProcessingBehaviour.ERROR_DURING_EXECUTE"));
                        return null;
                    }
                    // The referenced identifier goes in the third factory argument, unlike
                    // refundTransaction, which sets it after creation.
                    DefaultTransaction transaction = transactionFactory.createTransaction(parameters, null, parameters.getReferencedTransactionIdentifier());
                    transaction.setCaptured(true);
                    applyStatus(transaction, TransactionStatus.APPROVED);
                    generateReceipts(locale, transaction);
                    listener.success(transaction);
                } catch (InterruptedException e) {
                    listener.failure(new DefaultMposError(ErrorType.SERVER_UNAVAILABLE, "Interrupted"));
                }
                return null;
            }
        });
    }

    /**
     * Sets both the status and a matching details code. Within this class it is only called with
     * APPROVED, DECLINED, ERROR and PENDING.
     */
    private void applyStatus(DefaultTransaction transaction, TransactionStatus status) {
        switch (status) {
            case APPROVED:
                transaction.setStatus(TransactionStatus.APPROVED);
                transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.APPROVED);
                break;
            case DECLINED:
                transaction.setStatus(TransactionStatus.DECLINED);
                transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.DECLINED_PROCESSOR);
                break;
            case ERROR:
                transaction.setStatus(TransactionStatus.ERROR);
                transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ERROR_INVALID_PROCESSOR_STATUS);
                break;
            case PENDING:
                transaction.setStatus(TransactionStatus.PENDING);
                transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.PENDING_AWAITING_FINALIZATION);
                break;
            // With INCONCLUSIVE as input, the ABORTED case overwrites both values set here, so the
            // transaction ends as ABORTED with ABORTED_MERCHANT_ABORTED.
            case INCONCLUSIVE:
                transaction.setStatus(TransactionStatus.INCONCLUSIVE);
                transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ERROR_SERVER_TIMEOUT);
                // falls through to ABORTED
            case ABORTED:
                transaction.setStatus(TransactionStatus.ABORTED);
                transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ABORTED_MERCHANT_ABORTED);
                break;
            // UNKNOWN is mapped to INITIALIZED, not kept as UNKNOWN.
            case UNKNOWN:
            case INITIALIZED:
                transaction.setStatus(TransactionStatus.INITIALIZED);
                transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.INITIALIZED_AT_PROCESSOR);
                break;
            // Any status without a case leaves the transaction unchanged.
            default:
                break;
        }
    }

    /**
     * Builds the customer receipt and then the merchant receipt from the whole transaction,
     * replacing any receipts it already had. Call this after the status is final so the receipts
     * match it.
     */
    private void generateReceipts(Locale locale, DefaultTransaction transaction) {
        transaction.setCustomerReceipt(receiptFactory.customerReceipt(locale, transaction));
        transaction.setMerchantReceipt(receiptFactory.merchantReceipt(locale, transaction));
    }
}
