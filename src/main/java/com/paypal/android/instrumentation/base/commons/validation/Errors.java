package com.paypal.android.instrumentation.base.commons.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors recorded by Validate, in the order they were put.
 */
public class Errors {
	private final List<Error> _errors = new ArrayList<Error>();

	public void putError(Error error) {
		_errors.add(error);
	}

	public List<Error> getErrors() {
		return _errors;
	}
}
