/*
 * Fetches a transaction session by identifier with a GET on transactionSessions/{id} under API
 * version v2.1, expecting a BackendTransactionServicesResponseDTO; no body is sent.
 */
package io.mpos.core.processors.payworks.services.transaction;

import io.mpos.core.backend.ServiceContext;
import io.mpos.payworks.http.MerchantAuthorizedRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionServicesResponseDTO;

public final class TransactionSessionService extends MerchantAuthorizedRequest {
    public TransactionSessionService(DeviceInformation deviceInformation, ServiceContext context, ProviderOptions options, String sessionIdentifier, ResponseCallback callback) {
        // The provider mode is taken from the same options object that is passed on, so mode and
        // options come from one source.
        super(deviceInformation, context, callback, options.getProviderMode(), options);
        setPath("transactionSessions/" + sessionIdentifier);
    }

    @Override
    public void execute() {
        this.get(getUrl(), BackendTransactionServicesResponseDTO.class);
    }

    @Override
    protected String getApiVersion() {
        return "v2.1";
    }
}
