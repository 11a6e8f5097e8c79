package com.paypal.android.instrumentation.base.util;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

/**
 * Money is an immutable representation of an amount of money and the currency it is in.
 */
public class Money {

	/**
	 * Never reassigned after construction; the BigDecimal and Currency passed in are stored as
	 * given.
	 */
	private BigDecimal _amount;
	private Currency _currency;
	
	/**
	 * Creates a new Money object with the given amount and currencyCode.
	 * 
	 * @param amount - an amount of the currency, units are not considered.
	 * @param currencyCode - a string representation of the ISO-4217 currency code.
	 */
	public Money(String amount, String currencyCode) {
		// Throws NumberFormatException for a non-numeric amount and IllegalArgumentException for
		// an unknown currency code.
		_amount = new BigDecimal(amount);
		_currency = Currency.getInstance(currencyCode);
	}
	
	/**
	 * Creates a new Money object with the given amount and currencyCode.
	 * 
	 * @param amount - a BigDecimal representation of an amount of the currency, units are not
	 * considered.
	 * @param currencyCode - a string representation of the ISO-4217 currency code.
	 */
	public Money (BigDecimal amount, String currencyCode) {
		_amount = amount;
		_currency = Currency.getInstance(currencyCode);		
	}

	/**
	 * Creates a new Money object with the given amount and currencyCode.
	 * 
	 * @param amount - a BigDecimal representation of an amount of the currency, units are not
	 * considered.
	 * @param currency - the specific currency object.
	 */
	public Money (BigDecimal amount, Currency currency) {
		_amount = amount;
		_currency = currency;		
	}

	public String toString() {
		return formattedCurrencyAsStringWithSymbol();
	}

	public Currency getCurrency() {
		return _currency;
	}
	
	public BigDecimal getAmount() {	
		return _amount;
	}

	/**
	 * Return the amount as a currency string.
	 */
	public String formattedCurrencyAsStringWithSymbol() {
		// The amount passes through a double, so digits beyond double precision are rounded before
		// formatting.
		return CurrencyUtil.toFormattedCurrency(Double.valueOf(_amount.doubleValue()), _currency);
	}

	public String formattedCurrencyAsStringNoSymbol() {
		return CurrencyUtil.toFormattedCurrencyNoSymbol(this._amount.doubleValue(), _currency);
	}

	public String formattedCurrencyAsStringNoSymbolNoDecimal() {
		// Only currencies other than JPY and HKD are divided by 100 along this path.
		return CurrencyUtil.toFormattedCurrencyNoSymbolNoDecimal(this._amount.doubleValue(),
				_currency);
	}

	public static String formatStringRemoveDecimal(String s) {
		// Removes every period, e.g. "1,234.50" becomes "1,23450".
		return s.replaceAll("[.]", "");
	}

	public static String formatStringRemoveCurrencySymbol(String s) {
		// Keeps digits and periods only, so a minus sign is dropped: "-$5.00" becomes "5.00".
		return s.replaceAll("[^0-9.]", "");
	}

	public static String formatSignedStringRemoveCurrencySymbol(String s) {
		// Like formatStringRemoveCurrencySymbol but keeps minus signs: "-$5.00" becomes "-5.00".
		return s.replaceAll("[^-0-9.]", "");
	}

	/**
	 * Return a formatted currency string
	 * @param number known to be non-null
	 * @param currencyType ISO-4217 currency code
	 * @return String of number converted to currency
	 */
	@Deprecated
	public static String formatPlainAmount(String number, String currencyType) {
		return formatPlainAmount(number, currencyType, true, false);
	}
	/**
	 * Formats the amount with the currency symbol and no space between them.
	 * 
	 * @param number
	 * @param currencyType
	 * @param formatted true if we want to add group separators by locale. 
	 * false if the original string have correct format.
	 * @param tenCents true if JPY and HKD amounts are in cents as well
	 * @return the formatted amount
	 */
	@Deprecated
	public static String formatPlainAmount(String number, String currencyType, boolean formatted, boolean tenCents) {
		// For most currencies the string is read as cents, e.g. "1999" USD gives "$19.99"; HKD is
		// first divided by ten.
		return CurrencyUtil.formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number, 
				currencyType, formatted, tenCents);
	}

	/**
	 * Return a formatted currency string
	 * @param number
	 * @param locale the locale of the currency
	 * @return String of number converted to currency
	 */
	@Deprecated
	public static String toFormattedCurrency(Double number, Locale locale) {
		return CurrencyUtil.toFormattedCurrency(number, locale);
	}

	@Deprecated
	public static String formatStripTrailingZeros(BigDecimal amount) {
		return CurrencyUtil.formatStripTrailingZeros(amount);
	}
	
	public boolean isZero () {
		// Comparison ignores scale, so 0.00 counts as zero.
		return BigDecimalUtils.areAmountsEquals(_amount, BigDecimal.ZERO);
	}

	public boolean isPositive () {
		return !isZero() && BigDecimalUtils.isFirstAmountBigger(_amount, BigDecimal.ZERO);
	}
	
	public boolean isNegative () {
		return !isZero() && BigDecimalUtils.isSecondAmountBigger(_amount, BigDecimal.ZERO);
	}

	public boolean greaterThanOrEqualTo(Money amount) {
		// Compares amounts only; currencies are never checked, so 5 USD counts as equal to 5 EUR.
		return (equalsAmount(amount) || greaterThan(amount));
	}

	public boolean lessThanOrEqualTo(Money amount) {
		return (equalsAmount(amount) || lessThan(amount));
	}

	public boolean greaterThan(Money amount) {
		return BigDecimalUtils.isFirstAmountBigger(_amount, amount._amount);
	}

	public boolean equalsAmount (Money amount) {
		return BigDecimalUtils.areAmountsEquals(this._amount, amount._amount);
	}

	public boolean lessThan(Money amount) {
		return BigDecimalUtils.isSecondAmountBigger(this._amount, amount._amount);
	}
	
}
