package io.mpos.shared.processors.payworks.services.response.dto;

/** Body of a payment execution: how the card was read and verified. */
public class BackendExecuteTransactionPayloadDTO {
    public String source;
    public String scheme;
    public String customerVerification;
}
