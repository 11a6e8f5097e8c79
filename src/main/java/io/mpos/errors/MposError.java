/*
 * Describes a failure by error type, two info texts and an exception.
 */
package io.mpos.errors;

public interface MposError {
    ErrorType getErrorType();
    String getInfo();
    String getDeveloperInfo();
    Exception getException();
}
