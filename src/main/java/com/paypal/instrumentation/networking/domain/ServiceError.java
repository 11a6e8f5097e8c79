package com.paypal.instrumentation.networking.domain;

/**
 * Basic class to represent basic error cases to hold and utilize due
 * to an error. To be initialized and held by ServiceResponse
 *
 */
public class ServiceError extends RuntimeException {
    // error code
    private final String _mErrorCode;
    // type of error
    private final String _mErrorType;
    // error message
    private final String _mMessage;
    // error details
    private final String _mDetails;
    //http response information that originated this error
    private final ServiceNetworkResponse _networkResponse;

    /**
     * Creates an error
     *
     * @param networkResponse - http response that originated this error
     * @param errorCode - code
     * @param errorType - type
     * @param message   - display message
     * @param msgDetail - details
     */
    public ServiceError(ServiceNetworkResponse networkResponse,
                        String errorCode,
                        String errorType,
                        String message,
                        String msgDetail) {
        // No message or cause is passed to RuntimeException. getMessage below is overridden to
        // return the stored message instead, and getCause stays null.
        super();
        this._networkResponse = networkResponse;
        this._mErrorCode = errorCode;
        this._mErrorType = errorType;
        this._mMessage = message;
        this._mDetails = msgDetail;
    }

    public String getErrorCode() {
        return _mErrorCode;
    }

    public String getErrorType() {
        return _mErrorType;
    }

    /**
     * Overrides Throwable.getMessage, so logs and stack traces show this value. It is null when no
     * message was given.
     */
    public String getMessage() {
        return _mMessage;
    }

    public String getDetails() {
        return _mDetails;
    }

    public ServiceNetworkResponse getNetworkResponse() {
        return _networkResponse;
    }
}
