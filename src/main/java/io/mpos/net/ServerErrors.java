package io.mpos.net;

import io.mpos.errors.MposError;

/** Tells errors of the gateway connection apart from other errors. */
public final class ServerErrors {
    private ServerErrors() {
    }

    /** True when the gateway could not be reached or gave no usable answer, so the outcome is open. */
    public static boolean isServerFailure(MposError error) {
        if (error == null) {
            return false;
        }
        switch (error.getErrorType()) {
            case SERVER_ERROR:
            case SERVER_INVALID_RESPONSE:
            case SERVER_TIMEOUT:
            case SERVER_UNAVAILABLE:
                return true;
            default:
                return false;
        }
    }
}
