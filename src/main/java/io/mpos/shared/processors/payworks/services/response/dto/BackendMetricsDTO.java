package io.mpos.shared.processors.payworks.services.response.dto;

/** Metrics the SDK reports: when they were taken. */
public class BackendMetricsDTO {
    public long timestamp;
}
