/*
 * Submits a transaction for payment within its transaction session by posting a payload to
 * transactionSessions/{session id}/payment with a locale query. The constructor fixes both path
 * and payload. execute posts them and expects a BackendTransactionServicesResponseDTO.
 */
package io.mpos.core.processors.payworks.services.transaction;

import io.mpos.core.backend.ServiceContext;
import io.mpos.core.backend.services.requests.query.ParameterBuilder;
import io.mpos.payworks.http.MerchantAuthorizedRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendExecuteTransactionPayloadDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionServicesResponseDTO;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;

import java.util.Locale;

public class ExecuteTransactionService extends MerchantAuthorizedRequest {
    private ParameterBuilder urlBuilder = new ParameterBuilder(getObjectMapper());
    private BackendExecuteTransactionPayloadDTO payload;

    public ExecuteTransactionService(DeviceInformation deviceInformation, ServiceContext context, Locale locale, ProviderMode mode, ProviderOptions options, ResponseCallback callback, Transaction transaction) {
        super(deviceInformation, context, callback, mode, options);

        // The session identifier is read from the transaction here, so the path names the session
        // the transaction had at construction.
        path = "transactionSessions/" + transaction.getSessionIdentifier() + "/payment?" + urlBuilder.buildLocaleQuery(locale);
        // The transaction must be a DefaultTransaction, otherwise this cast throws during
        // construction; the body is built here, once, before execute.
        payload = new DTOConversionHelper().createExecuteTransactionDTO((DefaultTransaction) transaction);
    }

    @Override
    public void execute() {
        this.post(getUrl(), payload, BackendTransactionServicesResponseDTO.class);
    }
}
