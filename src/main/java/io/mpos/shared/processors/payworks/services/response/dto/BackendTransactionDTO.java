/*
 * Holds a gateway transaction as plain fields. DTOConversionHelper turns the type, status and
 * currency strings into SDK enums, with fallbacks for names it does not know.
 */
package io.mpos.shared.processors.payworks.services.response.dto;

import java.math.BigDecimal;

/** A transaction as the gateway describes it. */
public class BackendTransactionDTO {
    public String identifier;
    public String sessionIdentifier;
    public String customIdentifier;
    public String referencedTransactionIdentifier;
    public String type;
    public String status;
    public BigDecimal amount;
    public String currency;
    public String subject;
    public boolean captured;
}
