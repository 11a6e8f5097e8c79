/*
 * String predicate backed by a regular expression held as text.
 */
package com.paypal.android.instrumentation.base.commons.lang;

import java.util.regex.Pattern;

public class RegexPredicate implements Predicate<String> {
	private final String _pattern;

	public RegexPredicate(String pattern) {
		_pattern = pattern;
	}

	@Override
	public boolean apply(String value) {
		// The pattern is recompiled on each call, and matches() requires the whole string to
		// match.
		return Pattern.compile(_pattern).matcher(value).matches();
	}
}
