package com.paypal.android.instrumentation.base.commons.lang;

/**
 * Variant of Factory for instances that need no input at all.
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface Factory0<T> {
    /**
     * Single-entry point for creating an instance
     */
    T create();
}
