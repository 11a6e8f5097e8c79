package com.paypal.instrumentation.networking;

import java.util.Date;
import java.util.Map;

/**
 * Main class wrapping service data request which includes path, payload, headers etc
 *
 */
public interface ServiceRequest {
    /**
     * Fundamental priorities we may need to differentiate upon for a request
     *
     * @see #getPriority()
     */
    enum Priority {
        /**
         * Declared from lowest to highest, so ordinal() and compareTo() rank priorities in this
         * order. Inserting or reordering constants changes that ranking for any code that compares
         * priorities.
         */
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /**
     * Commonly defined Restful methods
     */
    enum RequestMethod {
        /**
         * Only these four methods can be expressed. A request needing another HTTP method requires
         * a new constant here, and every client switching on this enum must handle it.
         */
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * @return - request payload as string to log, bearing in mind size and GDPR criteria.
     */
    String getPayloadAsString();

    /**
     * allow consumer to specify any extra info to include in log, such as a file upload identifier
     *
     * @return - optional textual payload to log.
     */
    String getCustomLoggingPayload();

    /**
     * @return the allowed number of retries this request needs to honour during HTTP processing by client.
     */
    int getMaxRetries();

    /**
     * @return - allowed maximum client network timeout in milliseconds after which further retries are aborted.
     */
    int getMaxNetworkTimeout();

    /**
     * @return - time duration passed as milliseconds since the request took place.
     */
    long getTimeSinceRequestBegan();

    /**
     * @return true unless request suppresses logging of its normal request/response flow.  Useful for
     * requests which may involve sensitive data, like user credentials or card details.
     */
    Boolean loggingAllowed();

    /**
     * @return - String to act as handle to this request in logging - must distinguish it from other requests.
     */
    String getLoggingName();

    /**
     * @return - full URI to be processed under current environment for this request
     */
    String getURI();

    /**
     * @return - http type commonly defined for operation
     */
    RequestMethod getRequestMethod();

    /**
     * @return the priority of this request.
     */
    Priority getPriority();

    /**
     * @return - header values to set on http request.
     */
    Map<String, String> getHeaderValues();

    /**
     * @return - date this request is started formally
     */
    Date getStartTime();

    /**
     * @return - body content type header value
     */
    String getBodyContentType();

}
