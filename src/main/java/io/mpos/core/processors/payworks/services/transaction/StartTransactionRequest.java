/*
 * Builds a POST to "transactionSessions" carrying a payload converted from the parameters. The
 * answer is read as BackendTransactionServicesResponseDTO. Unlike the refund request, it adds no
 * locale query and keeps the superclass's API version.
 */
package io.mpos.core.processors.payworks.services.transaction;

import io.mpos.core.backend.ServiceContext;
import io.mpos.payworks.http.MerchantAuthorizedRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionPayloadDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionServicesResponseDTO;
import io.mpos.transactions.parameters.TransactionParameters;

/** Opens a transaction session for the parameters; the answer carries whitelist and options too. */
public final class StartTransactionRequest extends MerchantAuthorizedRequest {
    private final BackendTransactionPayloadDTO payload;

    public StartTransactionRequest(DeviceInformation deviceInformation, ServiceContext context, ProviderMode mode, ProviderOptions options, TransactionParameters parameters, ResponseCallback callback) {
        super(deviceInformation, context, callback, mode, options);
        // A fixed path with no query string; unlike the other requests, the locale is not sent.
        path = "transactionSessions";
        // The same conversion as the refund request, so both send a BackendTransactionPayloadDTO
        // built from TransactionParameters.
        payload = new DTOConversionHelper().createTransactionPayloadDTOFromTransactionParameters(parameters);
    }

    @Override
    public void execute() {
        // The payload built in the constructor is posted as the body.
        this.post(getUrl(), payload, BackendTransactionServicesResponseDTO.class);
    }
}
