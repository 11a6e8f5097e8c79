/*
 * Builds a POST to the referenced transaction's refund path, with the locale as a query and a
 * payload converted from the parameters. getApiVersion is overridden, so one class serves both
 * refund API versions. The answer is read as a transaction in the body.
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
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionInBodyServicesResponseDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionPayloadDTO;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Locale;

/** Refunds the referenced transaction, against the API version given ("v2" or "v2.1"). */
public final class RefundTransactionRequest extends MerchantAuthorizedRequest {
    /**
     * Returned by getApiVersion in place of the superclass's version, for example "v2" or "v2.1".
     */
    private final String apiVersion;
    private final BackendTransactionPayloadDTO payload;

    public RefundTransactionRequest(DeviceInformation deviceInformation, ServiceContext context, Locale locale, ProviderMode mode, ProviderOptions options, String apiVersion, TransactionParameters parameters, ResponseCallback callback) {
        super(deviceInformation, context, callback, mode, options);
        this.apiVersion = apiVersion;
        // The parameters must carry a referenced transaction identifier; a null identifier puts
        // "null" into the path. Null parameters throw NullPointerException here.
        path = "transactions/" + parameters.getReferencedTransactionIdentifier() + "/refund?" + new ParameterBuilder(getObjectMapper()).buildLocaleQuery(locale);
        // The payload is converted once, in the constructor, and the same payload is posted on
        // every execute.
        payload = new DTOConversionHelper().createTransactionPayloadDTOFromTransactionParameters(parameters);
    }

    @Override
    protected String getApiVersion() {
        return apiVersion;
    }

    @Override
    public void execute() {
        this.post(getUrl(), payload, BackendTransactionInBodyServicesResponseDTO.class);
    }
}
