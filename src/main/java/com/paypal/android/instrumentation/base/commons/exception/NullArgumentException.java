/*
 * Unchecked exception whose message joins the argument name, the value when given, and the message
 * with single spaces; no cause is kept.
 */
package com.paypal.android.instrumentation.base.commons.exception;

public class NullArgumentException extends RuntimeException {
    public NullArgumentException(final String argumentName, final String message) {
        super(argumentName + " " + message);
    }

    public NullArgumentException(final String argumentName, final Object argumentValue, final String message) {
        super(argumentName + " " + argumentValue + " " + message);
    }
}
