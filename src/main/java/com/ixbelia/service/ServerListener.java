/*
 * Receives a request's parsed result or error message, each tagged with its RequestID.
 */
package com.ixbelia.service;

public interface ServerListener {

    void onSuccess(Object result, RequestID id);

    void onFailure(String errorMessage, RequestID id);
}
