/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.paypal.android.instrumentation.base.commons.lang;

public interface Function0 {
	void invoke();
}
