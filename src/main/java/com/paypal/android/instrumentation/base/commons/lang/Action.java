package com.paypal.android.instrumentation.base.commons.lang;

/**
 * Generic callback that takes an argument of type S and returns a T.
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface Action<T, S> {
    /**
     * Single-entry point for an action
     */
    T invoke(S args);
}
