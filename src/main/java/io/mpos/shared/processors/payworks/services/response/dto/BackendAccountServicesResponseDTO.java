package io.mpos.shared.processors.payworks.services.response.dto;

/** Answer of the account services: the session token of an authenticated profile. */
public class BackendAccountServicesResponseDTO {
    public String token;
}
