package io.mpos.shared.processors.payworks.services.response.dto;

import java.util.List;

/** What the gateway allows: the card sources, processing options and gateway features by name. */
public class BackendProcessingOptionsDTO {
    public List<String> sources;
    public List<String> processingOptions;
    public List<String> gatewayFeatures;
}
