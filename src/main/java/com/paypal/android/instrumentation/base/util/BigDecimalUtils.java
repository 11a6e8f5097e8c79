/*
 * Rounds BigDecimal amounts to a fixed scale and compares them. formatAsAmount rounds half-up to
 * the fraction digits of the currency last passed to setCurrency, or of Core's default currency if
 * none was set; formatAsString and formatAsBigDecimal both go through it. The comparison helpers
 * use compareTo, so scale is ignored.
 */
package com.paypal.android.instrumentation.base.util;

import com.paypal.android.instrumentation.base.Core;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * BigDecimalUtils provides utility functions for working with amounts in the BigDecimal
 * representation with well-behaved scale.  For non-percentage amounts, the scale is the number of
 * decimal digits for the currency; for percentages, the scale is 3.
 */
public class BigDecimalUtils {
	
	/**
	 * Static and shared by all callers, so setCurrency changes the scale of every later
	 * formatAsAmount call.
	 */
	private static Currency _currency;
	private static final Integer PERCENTAGE_PRECISION = 3;
	
	public static String formatAsString(BigDecimal amount) {
		return formatAsAmount(amount).toPlainString();
	}
	
	public static BigDecimal formatAsPercentage(BigDecimal amount) {
		// Example: 12.34567 becomes 12.346.
		return amount.setScale(PERCENTAGE_PRECISION, BigDecimal.ROUND_HALF_UP);
	}
	
	public static BigDecimal formatAsBigDecimal(String s) {
		return formatAsAmount(new BigDecimal(s));
	}
	
	public static BigDecimal formatAsAmount(BigDecimal amount) {
		int scale;
		if (_currency != null) {
			// JPY gives 0 digits (1234.5 becomes 1235), HKD gives 1 (2.45 becomes 2.5), and every
			// other code gives 2.
			scale = CurrencyUtil.getDefaultFractionDigits(_currency.getCurrencyCode());
		} else {
			// Revert to default crrency if not set.
			scale = CurrencyUtil.getDefaultFractionDigits(
					Core.getDefaultCurrency().getCurrencyCode());
		}
        return amount.setScale(scale, BigDecimal.ROUND_HALF_UP);
	}
	
	public static BigDecimal makeNotNull(BigDecimal amount) {
		return amount == null ? BigDecimal.ZERO : amount;
	}
	
	public static void setCurrency(Currency currency) {
		_currency = currency;
	}

	public static boolean isFirstAmountGreaterThanOrEqual(BigDecimal firstAmount,
			BigDecimal secondAmount) {
		int status = firstAmount.compareTo(secondAmount);
		return (status == 1 | status == 0);
	}

	public static boolean isFirstAmountBigger(BigDecimal firstAmount, BigDecimal secondAmount) {
		int status = firstAmount.compareTo(secondAmount);
		return (status == 1);
	}

	public static boolean isSecondAmountBigger(BigDecimal firstAmount, BigDecimal secondAmount) {
		int status = firstAmount.compareTo(secondAmount);
		return (status == -1);
	}

	/**
	 * Two nulls are equal and one null is not; since compareTo ignores scale, 1.0 equals 1.00.
	 */
	public static boolean areAmountsEquals(BigDecimal firstAmount, BigDecimal secondAmount) {		
		if (firstAmount == null) {
			if (secondAmount == null) 
				return true;
			else
				return false;
		}
		if (secondAmount == null)
			return false;
		int status = firstAmount.compareTo(secondAmount);
		return (status == 0);
	}
	
	public static boolean isEmpty(BigDecimal amount) {
		// Null and any zero, such as 0.00, count as empty.
		return ((amount == null) || areAmountsEquals(amount, BigDecimal.ZERO));
	}
	
	public static BigDecimal makeNegative(BigDecimal amount) {
		// The result is never positive: 5 and -5 both give -5.
		return amount.abs().negate();
	}
}
