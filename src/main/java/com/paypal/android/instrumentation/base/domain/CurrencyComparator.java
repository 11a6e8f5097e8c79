package com.paypal.android.instrumentation.base.domain;

import java.util.Comparator;
import java.util.Currency;

/**
 * Compares two currency objects based on the currency code.
 */
public class CurrencyComparator implements Comparator<Currency> {

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Currency currency1, Currency currency2) {
		// Orders alphabetically by ISO 4217 currency code; two currencies with the same code
		// compare equal.
		return currency1.getCurrencyCode().compareTo(currency2.getCurrencyCode());
	}	
}
