/*
 * Two strings fixed in the constructor and returned as given; the timestamp is not parsed and
 * neither value is checked for null.
 */
package io.mpos.shared.transactions;

/** What the gateway recorded when it processed a transaction. */
public class DefaultProcessingDetails {
    private final String processingTimestamp;
    private final String sessionIdentifier;

    public DefaultProcessingDetails(String processingTimestamp, String sessionIdentifier) {
        this.processingTimestamp = processingTimestamp;
        this.sessionIdentifier = sessionIdentifier;
    }

    public String getProcessingTimestamp() { return processingTimestamp; }
    public String getSessionIdentifier() { return sessionIdentifier; }
}
