/*
 * Builds a GET for one transaction. The constructor fixes the relative path, made of the
 * identifier and a locale query, and execute sends it, reading the answer as a transaction in the
 * response body.
 */
package io.mpos.core.processors.payworks.services.query;

import io.mpos.core.backend.ServiceContext;
import io.mpos.core.backend.services.requests.query.ParameterBuilder;
import io.mpos.payworks.http.MerchantAuthorizedRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionInBodyServicesResponseDTO;

import java.util.Locale;

/** Fetches one transaction by its identifier. */
public final class LookupTransactionRequest extends MerchantAuthorizedRequest {
    public LookupTransactionRequest(DeviceInformation deviceInformation, ServiceContext context, Locale locale, ProviderMode mode, ProviderOptions options, String transactionIdentifier, ResponseCallback callback) {
        super(deviceInformation, context, callback, mode, options);
        // The identifier is inserted unchanged; for example, "abc" gives "transactions/abc?"
        // followed by the locale query. A null identifier becomes the text "null".
        path = "transactions/" + transactionIdentifier + "?" + new ParameterBuilder(getObjectMapper()).buildLocaleQuery(locale);
    }

    @Override
    public void execute() {
        // Only the path set in the constructor varies between requests; getUrl and get come from
        // MerchantAuthorizedRequest.
        this.get(getUrl(), BackendTransactionInBodyServicesResponseDTO.class);
    }
}
