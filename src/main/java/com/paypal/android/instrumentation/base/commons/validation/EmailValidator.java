package com.paypal.android.instrumentation.base.commons.validation;

import android.util.Patterns;

/**
 * Format check for email addresses.
 */
public class EmailValidator {

	/**
	 * False for null; otherwise the whole value must be one address, e.g. "jo@example.com".
	 */
	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
