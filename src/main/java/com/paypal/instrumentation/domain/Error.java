package com.paypal.instrumentation.domain;

/**
 * <h1>Error</h1>
 * <p>
 * It is an interface, it extends {@link ReportingEvent} interface.
 *
 */
public interface Error extends ReportingEvent
{
	/**
	 * Combined with the page's full name in ErrorImpl's parameters.
	 */
	String getName();

	Page getPage();

}
