/*
 * Unchecked exception that carries only a caller-supplied message and no cause.
 */
package com.paypal.android.instrumentation.base.commons.exception;

public class InvalidStateException extends RuntimeException {
    public InvalidStateException(final String message) {
        super(message);
    }
}
