/*
 * Holds one page of gateway transactions plus the embedded resources. DTOConversionHelper builds
 * one Transaction per element of data and reads the access token from embedded.
 */
package io.mpos.shared.processors.payworks.services.response.dto;

import java.util.List;

/** Answer of a transaction query: one page of transactions. */
public class BackendTransactionListResponseDTO {
    /**
     * Null when the answer carries no list. Passing it to
     * createTransactionListFromBackendTransactionListDTO then throws.
     */
    private List<BackendTransactionDTO> data;
    private BackendEmbeddedDTO embedded;

    public List<BackendTransactionDTO> getData() { return data; }
    public void setData(List<BackendTransactionDTO> data) { this.data = data; }
    public BackendEmbeddedDTO getEmbedded() { return embedded; }
    public void setEmbedded(BackendEmbeddedDTO embedded) { this.embedded = embedded; }
}
