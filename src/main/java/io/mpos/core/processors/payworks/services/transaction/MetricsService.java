/*
 * Posts a metrics DTO to the metrics endpoint under API version v2.1 and expects a
 * BackendMetricsDTO in reply.
 */
package io.mpos.core.processors.payworks.services.transaction;

import io.mpos.core.backend.ServiceContext;
import io.mpos.payworks.http.MerchantAuthorizedRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendMetricsDTO;

public class MetricsService extends MerchantAuthorizedRequest {

    BackendMetricsDTO metrics;

    public MetricsService(
            DeviceInformation deviceInformation,
            ServiceContext context,
            ProviderMode mode,
            ProviderOptions options,
            ResponseCallback callback
    ) {
        super(deviceInformation, context, callback, mode, options);
        this.path = "metrics";
    }

    @Override
    protected String getApiVersion() {
        // Replaces the base class's API version for this endpoint only.
        return "v2.1";
    }

    @Override
    public void execute() {
        // Unlike the other services, the body is created when execute runs, not at construction,
        // and stored in metrics, replacing any earlier one; repeated calls each post a newly built
        // DTO.
        this.metrics = new DTOConversionHelper().createBackendMetricsDTO();
        this.post(getUrl(), this.metrics, BackendMetricsDTO.class);
    }
}
