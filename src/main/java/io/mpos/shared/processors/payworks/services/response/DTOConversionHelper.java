package io.mpos.shared.processors.payworks.services.response;

import io.mpos.transactions.TransactionStatusDetailsCodes;

/** Converts SDK values to the strings the gateway and the displays use. */
public class DTOConversionHelper {
    public String createTransactionStatusDetailsCodeString(TransactionStatusDetailsCodes code) {
        return code == null ? TransactionStatusDetailsCodes.UNKNOWN.name() : code.name();
    }
}
