/*
 * Wraps the answer of the transaction session services. Data groups the transaction with the
 * reader whitelist and processing options that come with it, and embedded carries the access
 * token. DTOConversionHelper converts each part through its own method: the transaction from
 * getTransaction, the readers into a set of WhitelistAccessory, and the options into a
 * ProcessingOptionsContainer.
 */
package io.mpos.shared.processors.payworks.services.response.dto;

import java.util.List;

/**
 * Answer of the transaction session services (start, execute, finalize, void, session lookup): the
 * transaction with the reader whitelist and processing options that apply to it.
 */
public class BackendTransactionServicesResponseDTO {
    private Data data;
    private BackendEmbeddedDTO embedded;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }
    public BackendEmbeddedDTO getEmbedded() { return embedded; }
    public void setEmbedded(BackendEmbeddedDTO embedded) { this.embedded = embedded; }

    /**
     * Static nested class, so JSON mapping can create it without an outer instance.
     */
    public static class Data {
        private BackendTransactionDTO transaction;
        /**
         * Converted by createWhiteListAccessoriesFromBackendWhitelistReadersDTO; a null list
         * throws there.
         */
        private List<BackendWhitelistReaderDTO> whiteListReaders;
        /**
         * Converted by createProcessingOptionsFromProcessingOptionsDTO, whose three name lists
         * must all be present.
         */
        private BackendProcessingOptionsDTO processingOptions;

        public BackendTransactionDTO getTransaction() { return transaction; }
        public void setTransaction(BackendTransactionDTO transaction) { this.transaction = transaction; }
        public List<BackendWhitelistReaderDTO> getWhiteListReaders() { return whiteListReaders; }
        public void setWhiteListReaders(List<BackendWhitelistReaderDTO> readers) { this.whiteListReaders = readers; }
        public BackendProcessingOptionsDTO getProcessingOptions() { return processingOptions; }
        public void setProcessingOptions(BackendProcessingOptionsDTO processingOptions) { this.processingOptions = processingOptions; }
    }
}
