/*
 * Finalizes a transaction session by posting a payload to transactionSessions/{session
 * id}/finalize with a locale query. The payload type is shared with voiding. The constructor fixes
 * path, payload and the transaction identifier. execute only posts them and expects a
 * BackendTransactionServicesResponseDTO.
 */
package io.mpos.core.processors.payworks.services.transaction;

import io.mpos.core.backend.ServiceContext;
import io.mpos.core.backend.services.requests.query.ParameterBuilder;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.payworks.http.VersionedRequest;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionServicesResponseDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendVoidFinalizeTransactionPayloadDTO;
import io.mpos.transactions.Transaction;

import java.util.Locale;

public final class FinalizeTransactionService extends VersionedRequest {
    private ParameterBuilder urlBuilder = new ParameterBuilder(getObjectMapper());
    private final BackendVoidFinalizeTransactionPayloadDTO payload;

    public FinalizeTransactionService(DeviceInformation deviceInformation, ServiceContext context, Locale locale, ProviderMode mode, ResponseCallback callback, Transaction transaction) {
        super(deviceInformation, context, callback, mode);
        path = "transactionSessions/" + transaction.getSessionIdentifier() + "/finalize?" + urlBuilder.buildLocaleQuery(locale);
        // false asks the shared void/finalize conversion for the finalize form of the payload.
        boolean isVoid = false;
        payload = new DTOConversionHelper().createVoidFinalizeTransactionPayloadDTOFromTransaction(transaction, isVoid);
        // transactionId is a base-class field, set here from the transaction's own identifier
        // rather than the session identifier used in the path.
        this.transactionId = transaction.getIdentifier();
    }

    @Override
    public void execute() {
        this.post(this.getUrl(), this.payload, BackendTransactionServicesResponseDTO.class);
    }
}
