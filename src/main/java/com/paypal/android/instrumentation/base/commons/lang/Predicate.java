/*
 * Single-method test of whether a given value satisfies some condition.
 */
package com.paypal.android.instrumentation.base.commons.lang;

public interface Predicate<T> {
	boolean apply(final T value);
}
