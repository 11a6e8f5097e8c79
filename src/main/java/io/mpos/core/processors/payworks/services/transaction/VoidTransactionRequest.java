/*
 * Builds and sends the request that voids a transaction session. The constructor fixes the path
 * from the transaction's session identifier plus a locale query, builds the payload from the
 * transaction, and records the transaction's identifier; execute then posts that payload.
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

/** Voids a transaction session (aborted or failed); the counterpart of FinalizeTransactionService. */
public final class VoidTransactionRequest extends VersionedRequest {
    private final BackendVoidFinalizeTransactionPayloadDTO payload;

    public VoidTransactionRequest(DeviceInformation deviceInformation, ServiceContext context, Locale locale, ProviderMode mode, ResponseCallback callback, Transaction transaction) {
        super(deviceInformation, context, callback, mode);
        // Needs a non-null transaction. The session identifier goes into the path as it is, and
        // the locale query string follows the question mark.
        path = "transactionSessions/" + transaction.getSessionIdentifier() + "/void?" + new ParameterBuilder(getObjectMapper()).buildLocaleQuery(locale);
        payload = new DTOConversionHelper().createVoidFinalizeTransactionPayloadDTOFromTransaction(transaction, true);
        this.transactionId = transaction.getIdentifier();
    }

    @Override
    public void execute() {
        // Posts the payload built in the constructor; the answer is read as the transaction
        // services response DTO.
        this.post(getUrl(), payload, BackendTransactionServicesResponseDTO.class);
    }
}
