package io.mpos.shared.processors.payworks.services.response.dto;

/** Answer that only reports the status of the request. */
public class BackendDataStatusResponseDTO {
    public String status;
}
