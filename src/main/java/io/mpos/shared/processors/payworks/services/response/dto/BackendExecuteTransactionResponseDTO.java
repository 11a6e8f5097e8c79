package io.mpos.shared.processors.payworks.services.response.dto;

/** Answer of the payment frontend: the executed transaction. */
public class BackendExecuteTransactionResponseDTO {
    private BackendTransactionDTO data;

    public BackendTransactionDTO getData() { return data; }
    public void setData(BackendTransactionDTO data) { this.data = data; }
}
