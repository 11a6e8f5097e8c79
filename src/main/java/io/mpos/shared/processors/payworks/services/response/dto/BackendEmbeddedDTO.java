package io.mpos.shared.processors.payworks.services.response.dto;

/** Resources embedded in a gateway answer: the access token of the transaction session. */
public class BackendEmbeddedDTO {
    public String accessToken;
}
