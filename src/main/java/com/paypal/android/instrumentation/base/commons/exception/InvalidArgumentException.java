/*
 * Unchecked exception whose message joins the argument name, the value when given, and the message
 * with single spaces; only the second constructor keeps a cause.
 */
package com.paypal.android.instrumentation.base.commons.exception;

public class InvalidArgumentException extends RuntimeException {
    public InvalidArgumentException(final String argumentName, final String message) {
        super(argumentName + " " + message);
    }

    public InvalidArgumentException(final String argumentName, final String message, final Throwable cause) {
        super(argumentName + " " + message, cause);
    }

    public InvalidArgumentException(final String argumentName, final Object argumentValue, final String message) {
        super(argumentName + " " + argumentValue + " " + message);
    }
}
