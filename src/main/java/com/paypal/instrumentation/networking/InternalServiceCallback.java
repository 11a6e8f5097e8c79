package com.paypal.instrumentation.networking;

/**
 * Basic callback for all other interactions
 *
 */
public interface InternalServiceCallback<T extends ServiceResponse>  {

    /**
     * Returns the response object of the same type that invoke receives.
     */
    T getResponse();

    /**
     * Implement this to receive callback results and map it to original callback
     *
     * @param response - object response received
     */
    void invoke(T response);

}
