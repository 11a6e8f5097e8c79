/*
 * Runs read-only queries and the customer receipt request against the backend for the transaction
 * query processor. Each method builds one request from the stored device information, service
 * context, provider mode and options, attaches an anonymous ResponseCallback and calls execute,
 * then returns before any result arrives. The callbacks pass the caller's own arguments back to
 * the listener, such as the filter and paging values or the transaction identifier. That lets a
 * listener that serves several calls tell which call a result belongs to.
 */
package io.mpos.payworks.processing;

import io.mpos.core.processors.ServiceContext;
import io.mpos.core.processors.TransactionQueryProcessor;
import io.mpos.core.processors.listeners.TransactionListListener;
import io.mpos.core.processors.listeners.TransactionLookupListener;
import io.mpos.core.processors.listeners.ReceiptListener;
import io.mpos.payworks.http.BaseRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.core.processors.payworks.services.query.LookupTransactionRequest;
import io.mpos.core.processors.payworks.services.query.QueryTransactionsRequest;
import io.mpos.core.processors.payworks.services.query.SendCustomerReceiptRequest;
import io.mpos.errors.MposError;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.helper.Log;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendDataStatusResponseDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionInBodyServicesResponseDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionListResponseDTO;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Transaction;

import java.util.List;
import java.util.Locale;

public class PayworksTxQueryProcessor extends TransactionQueryProcessor {

    private ProviderOptions providerOptions;
    private ServiceContext serviceContext;
    /**
     * Created once in the constructor and shared by the list and lookup success callbacks to turn
     * DTOs into Transaction objects.
     */
    private DTOConversionHelper conversionHelper;
    private DeviceInformation deviceInformation;

    public PayworksTxQueryProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, Provider provider, ProviderOptions providerOptions) {
        super(provider);
        this.providerOptions = providerOptions;
        this.serviceContext = serviceContext;
        conversionHelper = new DTOConversionHelper();
        this.deviceInformation = deviceInformation;
    }

    @Override
    public void queryTransactions(final FilterParameters filterParameters, final boolean ascending, final int offset, final int limit, Locale appLocale, final TransactionListListener listener) {
        Log.t("PayworksTxQueryProcessor", "queryTransactions");
        // The filter, sort order, offset and limit are sent to the backend unchanged and returned
        // unchanged to the listener, in both the success and the failure path. For example, a call
        // with offset 20 and limit 10 reports 20 and 10 back, whatever the response contains.
        QueryTransactionsRequest queryTransactionsRequest =
                new QueryTransactionsRequest(deviceInformation,
                        serviceContext,
                        appLocale,
                        providerOptions.getProviderMode(),
                        providerOptions, filterParameters, ascending, offset, limit, new ResponseCallback<BackendTransactionListResponseDTO>() {
                    @Override
                    public void onSuccess(final BaseRequest request, BackendTransactionListResponseDTO responseObject) {
                        // The list is built from the response data together with its embedded
                        // part, through the same helper as the single-transaction conversions.
                        final List<Transaction> transactions = conversionHelper.createTransactionListFromBackendTransactionListDTO(responseObject.getData(),
                                                                                                                                    responseObject.getEmbedded());
                        listener.success(filterParameters, ascending, offset, limit, transactions);
                    }

                    @Override
                    public void onError(final BaseRequest request, final MposError error) {
                        listener.failure(filterParameters, ascending, offset, limit, error);
                    }
                });
        queryTransactionsRequest.execute();
    }

    @Override
    public void sendCustomerReceiptForTransaction(final String transactionIdentifier, final String email, Locale appLocale, final ReceiptListener listener) {
        Log.t("PayworksTxQueryProcessor", "sendCustomerReceiptForTransaction");
        // The locale is passed after the email here, unlike the other requests, which take it
        // right after the service context.
        SendCustomerReceiptRequest sendCustomerReceiptRequest = new SendCustomerReceiptRequest(deviceInformation, serviceContext,
                providerOptions.getProviderMode(), providerOptions, transactionIdentifier, email, appLocale, new ResponseCallback<BackendDataStatusResponseDTO>() {
            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(transactionIdentifier, error);
            }

            @Override
            public void onSuccess(final BaseRequest request, BackendDataStatusResponseDTO responseObject) {
                // The response body is ignored; success means only that the request completed, so
                // the listener gets back just the transaction identifier.
                listener.success(transactionIdentifier);
            }
        });
        sendCustomerReceiptRequest.execute();
    }

    @Override
    public void lookupTransaction(final String transactionIdentifier, Locale appLocale, final TransactionLookupListener listener) {
        Log.t("PayworksTxQueryProcessor", "lookupTransaction");
        LookupTransactionRequest lookupTransactionRequest = new LookupTransactionRequest(deviceInformation, serviceContext, appLocale, providerOptions.getProviderMode(),
                providerOptions, transactionIdentifier, new ResponseCallback<BackendTransactionInBodyServicesResponseDTO>() {
            @Override
            public void onError(final BaseRequest request, final MposError error) {
                listener.failure(transactionIdentifier, error);
            }

            @Override
            public void onSuccess(final BaseRequest request, BackendTransactionInBodyServicesResponseDTO responseObject) {
                // The lookup returns the transaction inside the response body, which is converted
                // together with the embedded part.
                final Transaction transaction = conversionHelper.createTransactionFromBackendTransactionDTO(responseObject.getData(), responseObject.getEmbedded());
                // The third argument, an access token, is always null here. Only the session-based
                // lookup in the transaction processor supplies a token.
                listener.success(transactionIdentifier, transaction, null);
            }
        });
        lookupTransactionRequest.execute();
    }
}
