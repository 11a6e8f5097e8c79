/*
 * Cleans typed percent text: it drops one leading zero, keeps only digits and dots, and returns
 * "0" when nothing is left. It also trims one trailing character when there are more decimals than
 * the configured count.
 */
package com.paypal.android.instrumentation.base.commons.ui.util;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.StringFormatter;

public class PercentFormatter implements StringFormatter {
	
	int _digitsAfterDecimal;  
	public PercentFormatter(int digitsAfterDecimal) {
		_digitsAfterDecimal = digitsAfterDecimal;
	}
	
	@Override
	public String format(String value) {
		// Do not allow leading zeros
		if(value.length() > 1 && value.startsWith("0") && !value.startsWith("0."))
		{
			value = value.replaceFirst("0", "");
		}
								
		value = value.replaceAll("[^\\d.]", ""); //removes everything except decimals and numbers
		if( value.length() == 0 ) {
			return "0";
		}
		
		int decimalIndex = value.indexOf('.');
		if( decimalIndex > -1 && decimalIndex != value.length() - 1 ) {
			// With 2 allowed decimals, "1.234" has length 5 and the dot at index 1; 5 - 1 - 2 = 2
			// > 1, so the last digit is cut, giving "1.23".
			if( value.length() - 1 - _digitsAfterDecimal > decimalIndex ) { // more than digitsAfterDecimal characters after decimal
				value = value.substring(0, value.length() - 1);
			}
		}
		return value;
	}
	
	@Override
	public void onFormatComplete(String text) {
		// do nothing
	}

}
