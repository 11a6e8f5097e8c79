package io.mpos.shared.processors.payworks.services.response.dto;

import java.math.BigDecimal;

/** Body of a capture: the amount to capture (none captures the whole authorization). */
public class BackendCaptureTransactionPayloadDTO {
    public BigDecimal amount;
    public String currency;
    public String subject;
    public String customIdentifier;
}
