package io.mpos.shared.processors.payworks.services.response.dto;

/** One reader the merchant may use, as the gateway lists it. */
public class BackendWhitelistReaderDTO {
    public String serialNumber;
    public String status;
    public String model;
    public String type;
    public String terminalIdentifier;
    public String transactionCounter;
}
