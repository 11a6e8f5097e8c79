package io.mpos.shared.processors.payworks.services.response.dto;

/** Body that closes a transaction session: voided (aborted, failed) or finalized with its status. */
public class BackendVoidFinalizeTransactionPayloadDTO {
    public boolean voided;
    public String status;
}
