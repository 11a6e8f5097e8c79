package com.paypal.instrumentation.networking;

/**
 * This interceptor represents an abstraction to processing the request at pre and post and has additional capability to
 * yield back processing the request
 *
 */
public interface ServiceRequestInterceptor {
    /**
     * Will process the request and allow for any pre handling of sending request to client
     *
     * @param request - request object
     * @return - boolean flag to indicate all steps have been handled.
     */
    boolean intercept(ServiceRequest request, InternalServiceCallback serviceCallback);

    /**
     * Pre-handling of request to client
     *
     * @param request - request object
     */
    void preHandle(ServiceRequest request);

    /**
     * Post handling of request after response arrived or any error occurred
     *
     * @param request - request object
     * @param internalServiceCallback - callback of the request
     */
    void postHandle(ServiceRequest request, InternalServiceCallback internalServiceCallback);

}
