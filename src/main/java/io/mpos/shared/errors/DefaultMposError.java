/*
 * Carries an error type with optional text and an optional exception. getInfo never returns null
 * and gives an empty string instead, while getDeveloperInfo appends the exception's own string in
 * parentheses.
 */
package io.mpos.shared.errors;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;

public class DefaultMposError implements MposError {
    private final ErrorType errorType;
    private String info;
    private Exception exception;

    public DefaultMposError(ErrorType errorType) {
        this(errorType, null);
    }

    public DefaultMposError(ErrorType errorType, String info) {
        this.errorType = errorType;
        this.info = info;
    }

    /** An unexpected exception is an internal inconsistency. */
    public DefaultMposError(Exception exception) {
        // A null exception gives null info, which getInfo then reports as an empty string.
        this(ErrorType.INTERNAL_INCONSISTENCY, exception == null ? null : exception.getMessage());
        this.exception = exception;
    }

    /**
     * Replaces any exception set earlier, including one passed to the constructor.
     */
    public void add(Exception exception) {
        this.exception = exception;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public ErrorType getErrorType() {
        return errorType;
    }

    @Override
    public String getInfo() {
        return info == null ? "" : info;
    }

    @Override
    public String getDeveloperInfo() {
        // With info "timeout" and an exception whose string is X, this yields "timeout (X)"; with
        // no exception it yields just "timeout".
        return exception == null ? getInfo() : getInfo() + " (" + exception + ")";
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "MposError{type=" + errorType + ", info=" + getDeveloperInfo() + "}";
    }
}
