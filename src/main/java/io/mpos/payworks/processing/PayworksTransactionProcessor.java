/*
 * Sends transaction operations to the backend and reports the results to caller-supplied
 * listeners. Each public method builds one request or service object from the device information,
 * service context and provider mode held by the instance, attaches an anonymous ResponseCallback
 * and calls execute; the external route can instead fail early, before any request exists. Success
 * callbacks turn the response DTOs into Transaction objects through one shared
 * DTOConversionHelper. Error callbacks pass the MposError on unchanged, together with the caller's
 * transaction where the listener takes one. Starting a transaction and looking one up by session
 * identifier also refresh the cached reader whitelist and the provider's processing options before
 * the listener is told.
 */
package io.mpos.payworks.processing;

import io.mpos.core.processors.TransactionProcessor;
import io.mpos.core.processors.ServiceContext;
import io.mpos.core.processors.listeners.TransactionCaptureListener;
import io.mpos.core.processors.listeners.TransactionExecutionListener;
import io.mpos.core.processors.listeners.TransactionFinalizeListener;
import io.mpos.core.processors.listeners.TransactionLookupListener;
import io.mpos.core.processors.listeners.RefundListener;
import io.mpos.core.processors.listeners.TransactionRegistrationListener;
import io.mpos.core.processors.listeners.TransactionVoidListener;
import io.mpos.payworks.http.BaseRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.core.processors.payworks.services.transaction.CaptureTransactionService;
import io.mpos.core.processors.payworks.services.transaction.ExecutePaymentService;
import io.mpos.core.processors.payworks.services.transaction.ExecuteTransactionService;
import io.mpos.core.processors.payworks.services.transaction.FinalizeTransactionService;
import io.mpos.core.processors.payworks.services.transaction.MetricsService;
import io.mpos.core.processors.payworks.services.transaction.RefundTransactionRequest;
import io.mpos.core.processors.payworks.services.transaction.StartTransactionRequest;
import io.mpos.core.processors.payworks.services.transaction.TransactionSessionService;
import io.mpos.core.processors.payworks.services.transaction.VoidTransactionRequest;
import io.mpos.core.processing.ProcessingOptionsContainer;
import io.mpos.errors.MposError;
import io.mpos.errors.MposRuntimeException;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.cache.WhitelistCache;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendExecuteTransactionResponseDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionInBodyServicesResponseDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionServicesResponseDTO;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Locale;
import java.util.Set;

/**
 * Most methods follow the same pattern: build the request, execute it, and let the callback finish
 * the job, so each method returns before any listener is called.
 */
public class PayworksTransactionProcessor extends TransactionProcessor {

    private static final String LOG_TAG = "PayworksTransactionProcessor";

    private final DeviceInformation deviceInformation;
    private Profiler profiler = Profiler.getInstance();

    /**
     * Created once in the constructor and used by every success callback, so all operations
     * convert DTOs in the same way.
     */
    private DTOConversionHelper conversionHelper;

    private ServiceContext serviceContext;
    private ProviderOptions providerOptions;
    /**
     * Taken from the provider's resource handler when the processor is built. It is written only
     * in the success paths of startTransaction and lookupTransactionWithSessionIdentifier, each
     * time keyed by the merchant identifier from providerOptions.
     */
    private WhitelistCache whitelistCache;

    public PayworksTransactionProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, Provider provider, ProviderOptions providerOptions) {
        super(provider);
        this.providerOptions = providerOptions;
        this.conversionHelper = new DTOConversionHelper();
        this.serviceContext = serviceContext;
        this.deviceInformation = deviceInformation;
        // The provider must be a DefaultProvider; any other implementation makes this cast throw
        // ClassCastException, so the processor cannot be constructed.
        this.whitelistCache = ((DefaultProvider) this.provider).getResourceHandler().getWhitelistCache();
    }

    @Override
    public void sendMetrics(final GenericOperationSuccessFailureListener<TransactionProcessor, Void> metricsListener) {
        Log.t(LOG_TAG, "sendMetrics");
        // Both callbacks check metricsListener for null, so callers may pass null to send metrics
        // without waiting for a result. On success the listener gets null as its value, because
        // the result type is Void.
        MetricsService metricsService = new MetricsService(deviceInformation, serviceContext, providerOptions.getProviderMode(), providerOptions, new ResponseCallback() {
            @Override
            public void onSuccess(final BaseRequest request, Object responseObject) {
                if (metricsListener != null) {
                    metricsListener.onOperationSuccess(PayworksTransactionProcessor.this, null);
                }
            }

            @Override
            public void onError(final BaseRequest request, MposError error) {
                if (metricsListener != null) {
                    metricsListener.onOperationFailure(PayworksTransactionProcessor.this, error);
                }
            }
        });
        metricsService.execute();
    }

    @Override
    public void executeTransactionRouteExternal(final Transaction transaction, final TransactionExecutionListener listener) {
        Log.t(LOG_TAG, "executeTransactionRouteExternal");

        final WhitelistAccessory whitelistAccessory;

        try {
            // Looks up the whitelist entry that matches the transaction's accessory, which also
            // requires the transaction to be a DefaultTransaction. If the resource handler throws
            // MposRuntimeException, its error goes to the listener and the method returns without
            // building or sending a request.
            whitelistAccessory = ((DefaultProvider) provider).getResourceHandler().getWhitelistAccessoryForAccessory(((DefaultTransaction) transaction).getAccessory());
        } catch (MposRuntimeException mposRuntimeException) {
            listener.failure(transaction, mposRuntimeException.getError());
            return;
        }

        // The success path converts only responseObject.getData(), with no embedded part, unlike
        // the internal route and the finalize and void calls.
        ExecutePaymentService executePaymentService = new ExecutePaymentService(deviceInformation, serviceContext, providerOptions.getProviderMode(), whitelistAccessory, new ResponseCallback<BackendExecuteTransactionResponseDTO>() {
            @Override
            public void onSuccess(BaseRequest request, BackendExecuteTransactionResponseDTO responseObject) {
                // The listener receives a new Transaction built from the backend response, not the
                // object that was passed in. Only the failure path reports the caller's original
                // transaction.
                final Transaction completedTransaction = conversionHelper.createTransactionFromBackendTransactionDTO(responseObject.getData());
                listener.success(completedTransaction);
            }

            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(transaction, error);
            }
        }, transaction);
        executePaymentService.execute();

    }

    @Override
    public void executeTransactionRouteInternal(final Transaction transaction, Locale appLocale, final TransactionExecutionListener listener) {
        Log.t(LOG_TAG, "executeTransactionRouteInternal");
        // Unlike the external route, this service also receives the app locale and the full
        // provider options, and needs no whitelist lookup, so it cannot fail before the request is
        // sent.
        ExecuteTransactionService executeTransactionService = new ExecuteTransactionService(deviceInformation, serviceContext, appLocale, providerOptions.getProviderMode(), providerOptions, new ResponseCallback<BackendTransactionServicesResponseDTO>() {
            @Override
            public void onSuccess(final BaseRequest request, BackendTransactionServicesResponseDTO responseObject) {
                // Builds the result from the transaction inside the response data together with
                // the response's embedded part.
                final Transaction completedTransaction = conversionHelper.createTransactionFromBackendTransactionDTO(responseObject.getData().getTransaction(), responseObject.getEmbedded());
                listener.success(completedTransaction);
            }

            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(transaction, error);
            }
        }, transaction);
        executeTransactionService.execute();
    }

    @Override
    public void finalizeTransaction(final Transaction transaction, Locale appLocale, final TransactionFinalizeListener listener) {
        Log.t(LOG_TAG, "finalizeTransaction");
        // Success and failure follow the same shape as the internal execution route. The failure
        // path passes back the caller's transaction, so the caller still holds a reference when
        // the backend rejects the call.
        FinalizeTransactionService finalizeTransactionService = new FinalizeTransactionService(deviceInformation, serviceContext, appLocale, providerOptions.getProviderMode(), new ResponseCallback<BackendTransactionServicesResponseDTO>() {
            @Override
            public void onSuccess(final BaseRequest request, BackendTransactionServicesResponseDTO responseObject) {
                final Transaction completedTransaction = conversionHelper.createTransactionFromBackendTransactionDTO(responseObject.getData().getTransaction(),responseObject.getEmbedded());
                listener.success(completedTransaction);
            }

            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(transaction, error);
            }
        }, transaction);
        finalizeTransactionService.execute();
    }

    @Override
    public void voidTransaction(final Transaction transaction, Locale appLocale, final TransactionVoidListener listener) {
        Log.t(LOG_TAG, "voidTransaction");
        // The callbacks are declared in the opposite order to the other methods, but they behave
        // the same way: a converted Transaction on success, and the original transaction with the
        // error on failure.
        VoidTransactionRequest voidTransactionRequest = new VoidTransactionRequest(deviceInformation, serviceContext, appLocale, providerOptions.getProviderMode(), new ResponseCallback<BackendTransactionServicesResponseDTO>() {
            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(transaction, error);
            }

            @Override
            public void onSuccess(final BaseRequest request, BackendTransactionServicesResponseDTO responseObject) {
                final Transaction completedTransaction = conversionHelper.createTransactionFromBackendTransactionDTO(responseObject.getData().getTransaction(),responseObject.getEmbedded());
                listener.success(completedTransaction);
            }
        }, transaction);
        voidTransactionRequest.execute();
    }

    @Override
    public void startTransaction(TransactionParameters parameters, final TransactionRegistrationListener listener) {

        // No Transaction exists before this call, so the request is built from the parameters
        // alone, and the failure callback reports only the error.
        StartTransactionRequest startTransactionRequest = new StartTransactionRequest(deviceInformation, serviceContext, providerOptions.getProviderMode(), providerOptions, parameters, new ResponseCallback<BackendTransactionServicesResponseDTO>() {
            @Override
            public void onSuccess(BaseRequest request, BackendTransactionServicesResponseDTO responseObject) {

                // Cache and apply the reader whitelist and processing options delivered with the response
                Set<WhitelistAccessory> whitelist = conversionHelper.createWhiteListAccessoriesFromBackendWhitelistReadersDTO(responseObject.getData().getWhiteListReaders());
                // The raw whitelist DTO is cached under the merchant identifier. The converted
                // set, built on the line before from the same DTO, then replaces the resource
                // handler's whitelist.
                PayworksTransactionProcessor.this.whitelistCache.put(PayworksTransactionProcessor.this.providerOptions.getMerchantIdentifier(), responseObject.getData().getWhiteListReaders());
                ((DefaultProvider) provider).getResourceHandler().updateWhitelist(whitelist);

                // The processing options from this response replace the container held by the
                // resource handler. Because this runs before listener.success, code started from
                // the listener already sees the new whitelist and options.
                ProcessingOptionsContainer processingOptions = conversionHelper.createProcessingOptionsFromProcessingOptionsDTO(responseObject.getData().getProcessingOptions());
                ((DefaultProvider) provider).getResourceHandler().setProcessingOptionsContainer(processingOptions);

                Transaction transaction = conversionHelper.createTransactionFromBackendTransactionResponseDataDTO(responseObject.getData());
                // The access token is read from the embedded part of the response and handed to
                // the listener together with the transaction.
                String accessToken = conversionHelper.createAccessTokenFromResponseEmbeddedDTO(responseObject.getEmbedded());
                listener.success(transaction, accessToken);
            }

            @Override
            public void onError(BaseRequest request, MposError error) {
                listener.failure(error);
            }
        });
        startTransactionRequest.execute();
    }

    @Override
    public void captureTransaction(TransactionParameters transactionParameters, Locale appLocale, final TransactionCaptureListener listener) {
        Log.t(LOG_TAG, "captureTransaction");
        // Capture starts from TransactionParameters rather than a Transaction, so the failure
        // callback can report only the error.
        CaptureTransactionService captureTransactionService = new CaptureTransactionService(deviceInformation, serviceContext, appLocale, providerOptions.getProviderMode(), providerOptions, transactionParameters, new ResponseCallback<BackendTransactionInBodyServicesResponseDTO>() {
            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(error);
            }

            @Override
            public void onSuccess(final BaseRequest request, BackendTransactionInBodyServicesResponseDTO responseObject) {
                // The captured transaction is built from the response data together with its
                // embedded part.
                final Transaction transaction = conversionHelper.createTransactionFromBackendTransactionDTO(responseObject.getData(), responseObject.getEmbedded());
                listener.success(transaction);
            }
        });
        captureTransactionService.execute();
    }

    @Override
    public void refundTransactionV2(TransactionParameters transactionParameters, Locale appLocale, final RefundListener listener) {
        Log.t(LOG_TAG, "refundTransactionV2");
        // This method and refundTransactionV21 differ only in the version string given to
        // RefundTransactionRequest: "v2" here, "v2.1" there. Both handle results the same way.
        RefundTransactionRequest refundTransactionRequest = new RefundTransactionRequest(deviceInformation, serviceContext, appLocale, providerOptions.getProviderMode(), providerOptions, "v2", transactionParameters, new ResponseCallback<BackendTransactionInBodyServicesResponseDTO>() {
            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(error);
            }

            @Override
            public void onSuccess(final BaseRequest request, BackendTransactionInBodyServicesResponseDTO responseObject) {
                final Transaction transaction = conversionHelper.createTransactionFromBackendTransactionDTO(responseObject.getData(), responseObject.getEmbedded());
                listener.success(transaction);
            }
        });
        refundTransactionRequest.execute();
    }

    @Override
    public void lookupTransactionWithSessionIdentifier(final String sessionIdentifier, final TransactionLookupListener listener) {
        Log.t(LOG_TAG, "lookupTransactionWithSessionIdentifier");
        // Its callbacks have the same side effects as startTransaction, but here the raw whitelist
        // is cached before it is converted. Every listener call carries the sessionIdentifier, so
        // the caller can match the result to the session it asked about.
        TransactionSessionService transactionSessionService = new TransactionSessionService(deviceInformation, serviceContext, providerOptions, sessionIdentifier,
                new ResponseCallback<BackendTransactionServicesResponseDTO>() {
            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(sessionIdentifier, error);
            }

            @Override
            public void onSuccess(final BaseRequest request, BackendTransactionServicesResponseDTO responseObject) {
                // The whitelist cache and the resource handler are both updated before the
                // listener is called, so they agree by the time listener.success runs.
                PayworksTransactionProcessor.this.whitelistCache.put(PayworksTransactionProcessor.this.providerOptions.getMerchantIdentifier(), responseObject.getData().getWhiteListReaders());

                Set<WhitelistAccessory> whitelist = conversionHelper.createWhiteListAccessoriesFromBackendWhitelistReadersDTO(responseObject.getData().getWhiteListReaders());
                ((DefaultProvider) provider).getResourceHandler().updateWhitelist(whitelist);

                ProcessingOptionsContainer processingOptions = conversionHelper.createProcessingOptionsFromProcessingOptionsDTO(responseObject.getData().getProcessingOptions());
                ((DefaultProvider) provider).getResourceHandler().setProcessingOptionsContainer(processingOptions);

                Transaction transaction = conversionHelper.createTransactionFromBackendTransactionResponseDataDTO(responseObject.getData());
                String accessToken = conversionHelper.createAccessTokenFromResponseEmbeddedDTO(responseObject.getEmbedded());
                // The listener receives the session identifier, the converted transaction and the
                // access token taken from the embedded part of the response.
                listener.success(sessionIdentifier, transaction, accessToken);
            }
        });
        transactionSessionService.execute();
    }

    @Override
    public void refundTransactionV21(final TransactionParameters transactionParameters, final Locale appLocale, final RefundListener listener) {
        Log.t(LOG_TAG, "refundTransactionV21");
        // Identical to refundTransactionV2 apart from the "v2.1" version string passed to the
        // request.
        RefundTransactionRequest refundTransactionRequest = new RefundTransactionRequest(deviceInformation, serviceContext, appLocale, providerOptions.getProviderMode(), providerOptions, "v2.1", transactionParameters, new ResponseCallback<BackendTransactionInBodyServicesResponseDTO>() {
            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(error);
            }

            @Override
            public void onSuccess(final BaseRequest request, BackendTransactionInBodyServicesResponseDTO responseObject) {
                final Transaction transaction = conversionHelper.createTransactionFromBackendTransactionDTO(responseObject.getData(), responseObject.getEmbedded());
                listener.success(transaction);
            }
        });
        refundTransactionRequest.execute();
    }
}
