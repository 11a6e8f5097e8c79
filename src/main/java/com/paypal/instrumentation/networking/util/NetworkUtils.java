/*
 * Turns an HTTP status code into a short fixed English message for error reporting, with no other
 * state or side effects.
 */
package com.paypal.instrumentation.networking.util;

import java.net.HttpURLConnection;

/**
 * Utility class to share network utility behaviors
 *
 */
public class NetworkUtils {
    /**
     * @param statusCode standard http status code
     * @return human-readable approximation of server status
     */
    public static String getBasicHttpStatusErrorMessage(int statusCode) {
        String httpStatusMessage;
        // Each case matches a standard HttpURLConnection constant, so 400 gives "Bad Request." and
        // 503 gives "Service Unavailable."; every case ends with break, so case order does not
        // change the result.
        switch (statusCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                httpStatusMessage = "Bad Request.";
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                httpStatusMessage = "Forbidden Request.";
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                httpStatusMessage = "Internal Server Error.";
                break;
            case HttpURLConnection.HTTP_UNAVAILABLE:
                httpStatusMessage = "Service Unavailable.";
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                httpStatusMessage = "Request URL Not Found.";
                break;
            // This constant is status 408, sent by the server when it waits too long for the
            // request, not a local socket timeout on the client.
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                httpStatusMessage = "Request Time Out.";
                break;
            case HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
                httpStatusMessage = "Request Too Long.";
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                httpStatusMessage = "Unauthorized Request.";
                break;
            // Status 414 is about an over-long request URI, distinct from 413 above, which is
            // about an over-large body.
            case HttpURLConnection.HTTP_REQ_TOO_LONG:
                httpStatusMessage = "Request URI Too Long.";
                break;
            // Any code not listed, such as 200, 405 or 502, lands here, so the method never
            // returns null.
            default:
                httpStatusMessage = "Request Error.";
                break;

        }
        return httpStatusMessage;
    }
}
