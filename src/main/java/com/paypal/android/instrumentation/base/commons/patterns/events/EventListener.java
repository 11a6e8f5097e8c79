/*
 * Marker interface with no methods that bounds the listener types AbstractEventManager accepts.
 */
package com.paypal.android.instrumentation.base.commons.patterns.events;

@SuppressWarnings({"UnusedDeclaration"})
public interface EventListener {

}
