package com.paypal.instrumentation.domain;

/**
 * <h1>Event</h1>
 * <p>
 * Base interface for events that can be represented as a string.
 */
public interface Event
{
	/**
	 * Single string form of the event.
	 */
	String getString();
}
