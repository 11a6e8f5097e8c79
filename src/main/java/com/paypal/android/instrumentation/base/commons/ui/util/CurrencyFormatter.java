/*
 * Reduces input text to its digits and formats them as an amount in the configured currency
 * through Money.formatPlainAmount. The last result is kept in _current, so input with too many
 * digits returns the previous display.
 */
package com.paypal.android.instrumentation.base.commons.ui.util;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.StringFormatter;
import com.paypal.android.instrumentation.base.util.Money;
import com.paypal.android.instrumentation.base.util.StringUtils;

public class CurrencyFormatter implements StringFormatter {
	String _currencyCode;
	String _current;
	int _maxDigits;
	
	public CurrencyFormatter(String currencyCode, int maxDigits) {
		_currencyCode = currencyCode;
		_maxDigits = maxDigits;
		_current = "";
	}
	
	@Override
	public String format(String value) {
		String digits = value.replaceAll("\\D", "");
		if( StringUtils.isEmpty(digits) ) {
			_current = Money.formatPlainAmount("0", _currencyCode);
		}
		else if( digits.length() <= _maxDigits ){
			_current = Money.formatPlainAmount(digits, _currencyCode);		
		}
			
		return _current;
	}
	
	@Override
	public void onFormatComplete(String text) {
		// nothing
	}

}
