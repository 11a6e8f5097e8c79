/*
 * Checks Money built from a decimal string and a currency code, and CurrencyFormatter, which
 * rebuilds an amount from the digits in typed text.
 */
package com.paypal.android.instrumentation.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.paypal.android.instrumentation.base.commons.ui.util.CurrencyFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Money amounts and the as-you-type CurrencyFormatter (en_US device locale). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Test
    public void formatterReadsTypedDigitsAsCents() {
        // The formatter keeps state: "1234567" has seven digits, over the limit of 6, so it
        // returns the previous result, $1.23, from the call before.
        CurrencyFormatter dollars = new CurrencyFormatter("USD", 6);
        assertEquals("$12.34", dollars.format("1234"));
        // Non-digits are dropped, so "$1.2a3" reads as 123 cents.
        assertEquals("$1.23", dollars.format("$1.2a3"));
        assertEquals("$1.23", dollars.format("1234567")); // too many digits: last amount stays
        assertEquals("$0.00", dollars.format(""));
        assertEquals("€12.34", new CurrencyFormatter("EUR", 6).format("1234"));
    }

    @Test
    public void yenHasNoCents() {
        // JPY has no cents, so the digits 1234 are read as whole yen, and removing the symbol
        // leaves "1234".
        assertEquals("1234", Money.formatStringRemoveCurrencySymbol(new CurrencyFormatter("JPY", 6).format("1234")));
    }

    @Test
    public void moneyFormatsAndCompares() {
        Money price = new Money("19.99", "USD");
        assertEquals("$19.99", price.toString());
        assertEquals("19.99", price.formattedCurrencyAsStringNoSymbol());
        assertTrue(price.greaterThan(new Money("19.9", "USD")));
        // Comparison is by value, so 19.990 equals 19.99 and counts as less than or equal.
        assertTrue(price.lessThanOrEqualTo(new Money("19.990", "USD")));
        assertTrue(new Money("0.00", "USD").isZero());
        assertTrue(new Money("-1", "USD").isNegative());
        assertFalse(new Money("-1", "USD").isPositive());
    }

    @Test
    public void euroAmountWithoutSymbolKeepsItsDecimals() {
        // The EUR amount is padded to two decimals and shown without grouping separators.
        assertEquals("1234.50", new Money("1234.5", "EUR").formattedCurrencyAsStringNoSymbol());
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericAmountIsRejected() {
        new Money("ten", "USD");
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownCurrencyIsRejected() {
        new Money("10", "XYZ");
    }
}
