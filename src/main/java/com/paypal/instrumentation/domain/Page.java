package com.paypal.instrumentation.domain;

import java.util.Map;

/**
 * <h1>Page</h1>
 * <p>
 * It is an interface, it extends {@link ReportingEvent} interface.
 *
 */
public interface Page extends ReportingEvent
{
	Page getParent();

	boolean hasParent();

	/**
	 * Name that includes the page's ancestors, joined with COMPONENT_SEPARATOR.
	 */
	String getFullPageName();

	String getPageName();

	Map<String, String> getAdditionalInfo();

	void setPageName(String name);
}
