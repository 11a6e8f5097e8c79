package com.paypal.instrumentation.domain;

/**
 * <h1>Link</h1>
 * <p>
 * It is an interface, it extends {@link ReportingEvent} interface.
 *
 */
public interface Link extends ReportingEvent
{
	/**
	 * Link label, sent as the "link" parameter.
	 */
	String getName();

	Page getPage();

}
