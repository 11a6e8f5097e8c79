/*
 * Builds a POST to the transaction's customer e-mail receipt path, with the locale as a query. The
 * body is a map whose single key is "email". The answer is read as a data-status response.
 */
package io.mpos.core.processors.payworks.services.query;

import io.mpos.core.backend.ServiceContext;
import io.mpos.core.backend.services.requests.query.ParameterBuilder;
import io.mpos.payworks.http.MerchantAuthorizedRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.processors.payworks.services.response.dto.BackendDataStatusResponseDTO;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/** Has the gateway e-mail the customer receipt of a transaction. */
public final class SendCustomerReceiptRequest extends MerchantAuthorizedRequest {
    /**
     * A single-entry map, built once in the constructor and sent as the body on every execute.
     */
    private final Map<String, String> payload;

    public SendCustomerReceiptRequest(DeviceInformation deviceInformation, ServiceContext context, ProviderMode mode, ProviderOptions options, String transactionIdentifier, String email, Locale locale, ResponseCallback callback) {
        super(deviceInformation, context, callback, mode, options);
        path = "transactions/" + transactionIdentifier + "/receipts/customer/email?" + new ParameterBuilder(getObjectMapper()).buildLocaleQuery(locale);
        // The address is not checked; singletonMap accepts a null value, so a null address is sent
        // as null.
        payload = Collections.singletonMap("email", email);
    }

    @Override
    public void execute() {
        this.post(getUrl(), payload, BackendDataStatusResponseDTO.class);
    }
}
