/*
 * The kinds of command that a Command annotation declares: click or long click.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations;

public enum CommandType {
	CLICK, LONG_CLICK
}
