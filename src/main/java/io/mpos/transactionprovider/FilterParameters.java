/*
 * A query filter built through its Builder, because the constructor is package-private; criteria
 * left unset stay null.
 */
package io.mpos.transactionprovider;

import io.mpos.transactions.TransactionStatus;

/** Narrows a transaction query; an empty filter matches all. */
public class FilterParameters {
    private final String customIdentifier;
    private final TransactionStatus status;

    FilterParameters(String customIdentifier, TransactionStatus status) {
        this.customIdentifier = customIdentifier;
        this.status = status;
    }

    public String getCustomIdentifier() { return customIdentifier; }
    public TransactionStatus getStatus() { return status; }

    /**
     * Setters return the builder for chaining. build can run several times, and each result keeps
     * the values set so far.
     */
    public static class Builder {
        private String customIdentifier;
        private TransactionStatus status;

        public Builder customIdentifier(String customIdentifier) { this.customIdentifier = customIdentifier; return this; }
        public Builder status(TransactionStatus status) { this.status = status; return this; }
        public FilterParameters build() { return new FilterParameters(customIdentifier, status); }
    }
}
