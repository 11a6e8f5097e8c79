package io.mpos.shared.processors.payworks.services.response.dto;

import java.math.BigDecimal;

/** Body that starts a transaction session or a refund: the transaction parameters. */
public class BackendTransactionPayloadDTO {
    public String type;
    public BigDecimal amount;
    public String currency;
    public String subject;
    public String customIdentifier;
    public String statementDescriptor;
    public String referencedTransactionIdentifier;
    public boolean autoCapture;
}
