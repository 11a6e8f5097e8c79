/*
 * Present instances hold a value checked as non-null on construction, and all absent results share
 * one Absent singleton that overrides hasValue and getValue.
 */
package com.paypal.android.instrumentation.base.commons.lang;

import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.io.Serializable;

/**
 * Represents a value that may be absent. Optional#of returns the shared absent instance
 * for a null value; calling getValue on an absent value throws an IllegalStateException.
 */
public class Optional<T>
        implements Serializable {
    private final T _value;

    protected Optional(final T value) {
        Assert.Argument.isNotNull("value", value);
        _value = value;
    }

    /**
     * Only Absent calls this constructor, which skips the non-null check so that its value field
     * stays null.
     */
    private Optional() {
        _value = null;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> of(final T value) {
        if (value == null) {
            return Optional.absent();
        }
        // Each non-null call allocates a new instance, and equals is not overridden, so two wraps
        // of one value compare unequal.
        return new Optional<T>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> absent() {
        // The unchecked cast lets one Absent instance serve every type parameter, because it never
        // yields a value.
        return (Optional<T>) Absent.INSTANCE;
    }

    public boolean hasValue() {
        return _value != null;
    }

    public T getValue() {
        return _value;
    }

    private static final class Absent extends Optional<Object> {
        private static final Optional.Absent INSTANCE = new Absent();

        private Absent() {
        }

        @Override
        public boolean hasValue() {
            return false;
        }

        @Override
        public Object getValue() {
            throw new IllegalStateException("value is absent");
        }
    }
}
