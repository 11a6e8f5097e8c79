package io.mpos.errors;

import io.mpos.shared.errors.DefaultMposError;

/** Carries an {@link MposError} out of code that cannot report it through a listener. */
public class MposRuntimeException extends RuntimeException {
    private final MposError error;

    public MposRuntimeException(MposError error) {
        super(error.toString(), error.getException());
        this.error = error;
    }

    public MposRuntimeException(ErrorType type, String info) {
        this(new DefaultMposError(type, info));
    }

    public MposError getError() {
        return error;
    }
}
