package io.mpos.shared.processors.payworks.services.response.dto;

/** Answer that carries the transaction itself as its data (capture, refund, lookup). */
public class BackendTransactionInBodyServicesResponseDTO {
    private BackendTransactionDTO data;
    private BackendEmbeddedDTO embedded;

    public BackendTransactionDTO getData() { return data; }
    public void setData(BackendTransactionDTO data) { this.data = data; }
    public BackendEmbeddedDTO getEmbedded() { return embedded; }
    public void setEmbedded(BackendEmbeddedDTO embedded) { this.embedded = embedded; }
}
