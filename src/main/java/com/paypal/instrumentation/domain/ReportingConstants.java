/*
 * Two shared parentless pages, whose full page names are "Unknown::" and "NonReported::".
 */
package com.paypal.instrumentation.domain;

public final class ReportingConstants
{
	public static final Page UNKNOWN = new PageBuilder().setName("Unknown").create();
	public static final Page IGNORE = new PageBuilder().setName("NonReported").create();
}
