/*
 * The currencies a transaction can carry, given as ISO codes after an UNKNOWN entry.
 */
package io.mpos.transactions;

public enum Currency {
    UNKNOWN, AUD, BRL, CAD, CHF, CZK, DKK, EUR, GBP, HKD, HUF, ILS, JPY, MXN, NOK, NZD, PLN, SEK, SGD, USD, ZAR
}
