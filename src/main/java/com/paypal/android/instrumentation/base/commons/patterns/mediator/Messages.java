/*
 * Empty interface with no members and nothing to implement.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mediator;

public interface Messages {

}
