/*
 * Walks parallel lists of values and names and throws for the first missing value, naming it in
 * the message.
 */
package io.mpos.shared.helper;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;

import java.util.List;

/** Checks what the caller passed into the public API; a missing value throws PARAMETER_MISSING. */
public final class ParameterValidator {
    private ParameterValidator() {
    }

    /**
     * names must be at least as long as objects, because a null at index i is reported with
     * names.get(i).
     */
    public static void checkNull(List<?> objects, List<String> names) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == null) {
                throw new MposRuntimeException(ErrorType.PARAMETER_MISSING, names.get(i) + " must not be null");
            }
        }
    }

    public static void checkNullOrEmpty(List<String> values, List<String> names) {
        for (int i = 0; i < values.size(); i++) {
            // Empty means length zero, so a string of spaces passes.
            if (values.get(i) == null || values.get(i).isEmpty()) {
                throw new MposRuntimeException(ErrorType.PARAMETER_MISSING, names.get(i) + " must not be null or empty");
            }
        }
    }
}
