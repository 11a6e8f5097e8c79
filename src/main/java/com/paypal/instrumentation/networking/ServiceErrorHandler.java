package com.paypal.instrumentation.networking;

import com.paypal.instrumentation.networking.domain.ServiceError;

import java.util.List;

/**
 * Interface that wraps all notions of errors that can occur as part of a network request-response cycle
 *
 */
public interface ServiceErrorHandler {
    /**
     * True if no errors
     *
     * @return success flag
     */
    boolean isSuccess();

    /**
     * Add a single error to this response
     *
     * @param error - error
     */
    void addError(ServiceError error);

    /**
     * Checks to see if this response has any errors
     *
     * @return true if any error has been added
     */
    boolean hasErrors();

    /**
     * Returns all errors
     *
     * @return list of errors
     */
    List<ServiceError> getErrors();
}
