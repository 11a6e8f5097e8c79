package com.paypal.instrumentation.networking;

import com.paypal.instrumentation.networking.domain.ServiceNetworkResponse;

/**
 * Encapsulates something to return to the caller which manages success
 * or failure for the service request that has occurred.
 * <p>
 * <p> Common callback hooks include onFailure and onSuccess
 *
 */
public interface ServiceResponse<S, T> extends ServiceErrorHandler {
    /**
     * @return - raw network response for network request
     */
    ServiceNetworkResponse getNetworkResponse();

    /**
     * Called for basic HTTP failures.
     *
     * @param response - basic http response and corresponding data
     */
    void basicHttpFailureResponse(ServiceNetworkResponse response);

    /**
     * Use this callback for success conditions.  Returns pre-parsed response
     *
     * @param response - Strongly typed response object
     */
    void onSuccess(S response);

    /**
     * Use this to indicate failure of the request in some way.
     */
    void onFailure(T response);

    /**
     * Allows concrete responses to keep track of all correlation properties.
     *
     * @return - correlation id
     */
    String getCorrelationId();

    /**
     * @param id - correlation id
     */
    void setCorrelationId(String id);

    /**
     * @param response - network response object with headers and body extracted from network client ready for parsing
     */
    void parseResponse(ServiceNetworkResponse response);

    /**
     * @return - true if service can handle empty response
     */
    boolean canHandleEmptyResponse();
}
