/*
 * Key names that AdjustService looks up in an event's custom info map. QUANTITY names the callback
 * parameter that the amount is sent under when no currency is given.
 */
package com.paypal.instrumentation.adjust;

public enum AdjustConstants
{
    AMOUNT("Amount"), CURRENCY("Currency"), PAYER_ID("PayerID"), QUANTITY("quantity");

    private final String _adjustConstants;

    AdjustConstants(String adjustConstants)
    {
        this._adjustConstants = adjustConstants;
    }

    public String getString()
    {
        return this._adjustConstants;
    }
}
