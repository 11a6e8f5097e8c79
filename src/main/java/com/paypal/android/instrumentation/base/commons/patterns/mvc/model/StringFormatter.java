package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

/**
 * A special case PropertyValueFormatter that formats string values.
 */
public interface StringFormatter extends PropertyValueFormatter<String,String>{

	/**
	 * Receives a formatted string. When it is called is left to implementations.
	 */
	public void onFormatComplete(String result);

}
