/*
 * Captures a previously referenced transaction by posting a capture payload to
 * transactions/{referenced id}/capture, with the locale and time zone in the query string. The
 * constructor resolves both path and payload from the TransactionParameters. execute only posts
 * them and expects a BackendTransactionInBodyServicesResponseDTO.
 */
package io.mpos.core.processors.payworks.services.transaction;

import io.mpos.core.backend.ServiceContext;
import io.mpos.core.backend.services.requests.query.ParameterBuilder;
import io.mpos.payworks.http.MerchantAuthorizedRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendCaptureTransactionPayloadDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionInBodyServicesResponseDTO;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Locale;
import java.util.TimeZone;

public class CaptureTransactionService extends MerchantAuthorizedRequest {
    private ParameterBuilder urlBuilder = new ParameterBuilder(getObjectMapper());
    private BackendCaptureTransactionPayloadDTO payload;

    public CaptureTransactionService(DeviceInformation deviceInformation, ServiceContext context, Locale locale, ProviderMode mode, ProviderOptions options, TransactionParameters transactionParameters, ResponseCallback callback) {
        super(deviceInformation, context, callback, mode, options);

        // The locale falls back to its language when needed and is then formatted for the API; the
        // same value fills both locale slots of the query.
        String localeInApiFormat = LocalizationServer.getInApiFormat(LocalizationServer.checkAndAssignLocaleWithFallbackToLanguage(locale));
        // The time zone is the JVM default at construction time, not at the time execute runs.
        String timezone = TimeZone.getDefault().getID();
        path = "transactions/" + transactionParameters.getReferencedTransactionIdentifier() + "/capture?" + urlBuilder.buildQuery(localeInApiFormat, localeInApiFormat, timezone);
        // The payload is built once here, so every execute posts the same body.
        payload = new DTOConversionHelper().createCaptureTransactionPayloadDTOFromTransactionParameters(transactionParameters);
    }

    @Override
    public void execute() {
        this.post(getUrl(), payload, BackendTransactionInBodyServicesResponseDTO.class);
    }
}
