/*
 * Immutable record of a validation failure: the raw message, plus a display text built once in the
 * constructor. The name/value/message form puts each field on its own labelled line. The
 * stack-trace form puts the message on the first line and then one frame per line.
 */
package com.paypal.android.instrumentation.base.commons.validation;

public class Error {
	private final String _message;
	private final String _formattedMessage;

	public Error(String name, String value, String message) {
		_message = message;
		_formattedMessage = formatMessage(name, value, message);
	}
	
	public Error(String message, StackTraceElement[] elements) {
		_formattedMessage = formatMessage(message, elements);
		_message = message;
	}
	
	public String getMessage() {
		return _message;
	}
	
	private String formatMessage(String name, String value, String message) {
		// String concatenation prints a null name, value or message as "null".
		return "Error Occurred! - argumentName - " + name + "\n" + "argumentValue - " + value + "\n" + "errorMessage - " + message;
	}
	
	private String formatMessage(String message, StackTraceElement[] elements) {
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("Error Occurred! - ");
		stringBuilder.append("errorMessage - ");
		stringBuilder.append(message);
		stringBuilder.append("\n");
		
		// elements must be non-null, since it is iterated directly; each frame's line ends with a
		// newline, including the last.
		for (StackTraceElement element : elements) {
			stringBuilder.append(element.toString());
			stringBuilder.append("\n");
		}

		return stringBuilder.toString();
	}
	
	public String getFormattedMessage() {
		return _formattedMessage;
	}
}
