/*
 * Marker interface with no methods for event type tags, which Mediator uses as routing keys.
 */
package com.paypal.android.instrumentation.base.commons.patterns.events;

@SuppressWarnings({"UnusedDeclaration"})
public interface EventType {

}
