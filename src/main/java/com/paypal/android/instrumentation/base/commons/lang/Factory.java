package com.paypal.android.instrumentation.base.commons.lang;

/**
 * Builds a T from arguments of type S; Factory0 is the form with no arguments.
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface Factory<T, S> {
    /**
     * Single-entry point for creating an instance
     */
    T create(S args);
}
