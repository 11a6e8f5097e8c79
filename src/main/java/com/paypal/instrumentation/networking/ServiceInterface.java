package com.paypal.instrumentation.networking;

import android.content.Context;

/**
 * Main interface definition to be constrained with for a given
 * network client
 *
 */
public interface ServiceInterface {
    /**
     * This api is used to perform server request and delegates response processing to provided
     * callback
     *
     * @param request  - request object to be processed
     * @param callback - callback used to process http response retrieved from server
     */
    void submit(ServiceRequest request, InternalServiceCallback callback);

    /**
     * This api is used to set interceptor for certain type of request classes
     *
     * @param interceptor - interceptor class that can be invoked for a service request
     */
    void setInterceptor(ServiceRequestInterceptor interceptor);

    /**
     * Use this to cancel current request
     *
     * @param requestTag - request tag
     */
    void cancelPendingRequest(Object requestTag);

    /**
     * This api is used to initialize any other needed configuration for network client like creating cookie store etc
     *
     * @param context - application context that will be needed by certain clients as part of initialization
     */
    void init(Context context);

    /**
     * This api is used to clear cookie store
     */
    void clearCookieStore();

    /**
     * Flag that determines if this network client has operations pending
     * @return true if network client has any pending operations in its queue
     */
    boolean hasTasks();
}
