package com.paypal.instrumentation.networking;

import java.net.URI;

/**
 * Encapsulation class to wrap source environment specific data
 *
 */
public interface NetworkEnvironment {
    /**
     * @return end-point url
     */
    URI getEnvironmentHost();

    /**
     * @return - ServiceInterface network client configured
     */
    ServiceInterface getNetworkClient();

    /**
     * @return - isLive setting set
     */
    boolean isLive();

    /**
     * @return - application specific user agent identifications embedded to every network request
     */
    String getUserAgent();


}
