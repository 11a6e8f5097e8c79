package com.paypal.instrumentation.networking.domain;

/**
 * Raw HTTP response handed by a network client to a ServiceResponse: status code and body bytes.
 */
public class ServiceNetworkResponse {
    public final int statusCode;
    public final byte[] data;

    public ServiceNetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
