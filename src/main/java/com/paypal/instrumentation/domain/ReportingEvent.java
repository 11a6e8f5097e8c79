package com.paypal.instrumentation.domain;

import java.util.Map;

/**
 * <h1>ReportingEvent</h1>
 * <p>
 * It has a Map<String, String> for all the params to be tracked, and a method for adding
 * custom parameters.
 *
 */
public interface ReportingEvent
{
	/**
	 * Key-value pairs to be tracked for this event.
	 */
	Map<String, String> getParameters();

	/**
	 * Adds extra key-value pairs to the event's tracked parameters.
	 */
	void setCustomParameters(Map<String, String> customParameters);
}
