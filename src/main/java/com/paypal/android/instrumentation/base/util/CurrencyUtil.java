package com.paypal.android.instrumentation.base.util;

import com.paypal.android.instrumentation.base.domain.Country;
import com.paypal.android.instrumentation.base.domain.CurrencyComparator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * CurrencyUtil provides convenience methods when dealing with currency and currency formatting.
 *
 * @deprecated Use {@link Money} instead.
 */
@Deprecated
public class CurrencyUtil {

    /** The currency code for Japan */
    public static final String CURRENCY_JAPAN = "JPY";

    /** The currency code for Hongkong */
    public static final String CURRENCY_HONGKONG = "HKD";

    /** The currency symbol appears at the left */
    public static final int CURRENCY_SYMBOL_LEFT = 0;

    /** The currency symbol appears at the right */
    private static final int CURRENCY_SYMBOL_RIGHT = 1;

    /** The currency code for Euro */
    public static final String EUR_CURRENCY = "EUR";

    // The currencyFormatter is used to determine the currency symbol location for different currency
    private static NumberFormat currencyFormatter = DecimalFormat
            .getCurrencyInstance(PlatformUtil.getApplicatonDefaultLocale());

    /**
     * Split on commas and trimmed in getSupportedCurrencies. Every entry must be a code
     * Currency.getInstance accepts, or the first call to that method throws.
     */
    private static String supportedISO4217Currencies = "AUD, BRL, CAD, CZK, DKK, EUR, HKD, " +
            "HUF, ILS, JPY, MYR, MXN, NOK, NZD, PHP, PLN, GBP, SGD, SEK, CHF, TWD, THB, USD";

    // These are currencies that don't accept decimals and are formatted without them
    private static String decimalsNotAllowedStrings = "JPY, HUF, TWD";

    private static final Locale LOCALE_WITH_PERIOD = Locale.US;
    private static final Locale LOCALE_WITH_COMMA = Locale.GERMANY;

    /**
     * Up to two decimals with trailing zeros dropped: 12.50 gives "12.5" and 12.00 gives "12". The
     * decimal separator follows the default locale.
     */
    private final static DecimalFormat STRIP_TRAILING_ZEROS_DECIMAL_FORMAT
            = new DecimalFormat("#.##");

    /**
     * Formats the amount with the currency symbol and no space between them.
     * Amounts are in cents, except for JPY and HKD which are used as they are.
     */
    protected static String formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(double amount,
            String currencyType, boolean formatted) {

        // Delegates with tenCents false, so JPY and HKD amounts are taken as whole units and not
        // divided by 100.
        return formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(amount, currencyType,
                formatted, false);
    }

    /** This method will return a string amount in currency format  */
    protected static String formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(String amount,
            String currencyType, boolean formatted, boolean tenCents) {

        // Throws NumberFormatException for a non-numeric string. For HKD "1250": tenCents false
        // gives 125.0, while tenCents true also applies the later division by 100, giving 1.25.
        double damount = Double.valueOf(amount);
        // HKD amounts are given in tenths
        if (currencyType.equals(CURRENCY_HONGKONG)) {
            damount = damount / 10.0;
        }
        return formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(damount, currencyType,
                formatted, tenCents);
    }

    private static String formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(
            double dollarAmount, String currencyType, boolean formatted, boolean tenCents) {

        int symbolLocation = CURRENCY_SYMBOL_RIGHT;
        String currencySymbol;
        
        // A null locale means no available locale uses this currency, so the symbol comes from
        // Currency itself.
        Locale locale = getLocaleFromCurrencyCode(currencyType);
        
        if (locale != null) {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
            
            currencySymbol = symbols.getCurrencySymbol();
        } else {
            Currency currency = Currency.getInstance(currencyType);
            currencySymbol = currency.getSymbol();
        }
        
        // JPY and HKD amounts are used as they are unless tenCents is set; all other
        // amounts are in cents and get divided by 100.
        boolean lowPriceExceptionForCN =
                (currencyType.equals(CurrencyUtil.CURRENCY_JAPAN) ||
                        currencyType.equals(CurrencyUtil.CURRENCY_HONGKONG)) && !tenCents;
        // Example: USD 1999 becomes 19.99, while JPY 1999 stays 1999 unless tenCents is set.
        if (!lowPriceExceptionForCN) {
            dollarAmount = dollarAmount / (double) 100;
        }

        // place the symbol on the side the formatter uses for this currency
        if (getCurrencySymbolLocation(currencyType) == CURRENCY_SYMBOL_LEFT) {
            symbolLocation = CURRENCY_SYMBOL_LEFT;
        }

        // for some currencies, the number format returns identical currency symbol and currency type
        if (currencySymbol.equals(currencyType)) {
            currencySymbol = "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(symbolLocation == CURRENCY_SYMBOL_LEFT ? currencySymbol : "");
        // The unformatted path uses Double.toString, so 19.9 prints as "19.9" and values of ten
        // million or more switch to exponent form, such as "1.0E7".
        sb.append(formatted ? formatAmount(dollarAmount, currencyType) :
                Double.toString(dollarAmount));
        sb.append(symbolLocation == CURRENCY_SYMBOL_LEFT ? "" : currencySymbol);

        return sb.toString();
    }

    private static String formatAmount(double amount, String currencyType) {
        DecimalFormat decimalFormat;

        String decimalString = getDecimalString(currencyType);

        // The locale here only picks the decimal separator; the patterns below contain no grouping
        // character, so no thousands separators appear.
        if (decimalString.equals(",")) {
            decimalFormat = (DecimalFormat) DecimalFormat.getInstance(LOCALE_WITH_COMMA);
        } else {
            decimalFormat = (DecimalFormat) DecimalFormat.getInstance(LOCALE_WITH_PERIOD);
        }

        if (!decimalsAllowedForCurrency(currencyType)) {
            // Example: JPY 1234.6 prints "1235"; DecimalFormat rounds half-even by default.
            decimalFormat.applyPattern("#######0");
        } else {
            // HKD keeps one decimal and the others two, e.g. USD 19.999 prints "20.00".
            decimalFormat.applyPattern(currencyType.equalsIgnoreCase(CURRENCY_HONGKONG) ?
                    "#####0.0" : "#####0.00");
        }

        return decimalFormat.format(amount);
    }

    private static List<Currency> supportedCurrencies = null;

    /**
     * Returns a list of supported currencies
     *
     * @return The list of currencies.  Currencies are sorted based on currency code.
     */
    public static List<Currency> getSupportedCurrencies() {

        // Built on the first call and reused afterwards; callers receive the cached list itself,
        // so changes they make show up in later calls.
        if (supportedCurrencies == null) {
            supportedCurrencies = new ArrayList<Currency>();

            // break the iso4217 currency string to individual entries
            String[] iso4217CurrencyStrings = supportedISO4217Currencies.split(",");

            // create the currency ojects and add to the supported list
            for (String currencyCode : iso4217CurrencyStrings) {
                Currency currency = Currency.getInstance(currencyCode.trim());
                supportedCurrencies.add(currency);
            }

            // sort the array list using a Comparator that does a string compare on the
            // actual currency code
            Collections.sort(supportedCurrencies, new CurrencyComparator());
        }

        return supportedCurrencies;
    }

    /**
     * The caller's code is upper-cased first, so "jpy" counts the same as "JPY".
     */
    private static boolean decimalsAllowedForCurrency(String currencyType) {
        // if the currency cannot have decimals, don't format with the decimals
        return (decimalsNotAllowedStrings.indexOf(currencyType.toUpperCase()) == -1);
    }

    /**
     * Return a location of currency symbol for a specific currency. Some currencies may have
     * symbol in different location(left/right of the number). For example $4 is different from 4$.
     *
     * @param currencyType Type of currency (ISO 4217 format)
     * @return CURRENCY_SYMBOL_LEFT or CURRENCY_SYMBOL_RIGHT
     */
    public static int getCurrencySymbolLocation(String currencyType) {
        // Sets the currency on the shared formatter, whose application default locale decides
        // placement. "$1,234.56" puts '1' past index 0, giving LEFT; an unknown code makes
        // Currency.getInstance throw IllegalArgumentException.
        currencyFormatter.setCurrency(Currency.getInstance(currencyType));
        String result = currencyFormatter.format(1234.56);
        return result.indexOf('1') != 0 ? CURRENCY_SYMBOL_LEFT : CURRENCY_SYMBOL_RIGHT;
    }

    /**
     * Returns the appropriate decimal string based on currency type
     *
     * @param currencyType Currency type (ISO 4217 format)
     * @return decimal string
     */
    private static String getDecimalString(String currencyType) {
        // The pattern's separator comes from the default locale's symbols, so the result follows
        // the device locale: "1.56" yields "." and "1,56" yields ",".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setCurrency(Currency.getInstance(currencyType));
        String decimalString = decimalFormat.format(1.56);

        if (decimalString.indexOf('.') > 0) {
            return ".";
        } else {
            return ",";
        }
    }

    /**
     * Return the default currency for a country in the ISO 4217 format
     *
     * @param country country for which currency is required
     * @return currency
     */
    public static String getCurrencyCodeForCountry(Country country) {
        return getCurrencyCodeForCountry(country.getCode());
    }

    /**
     * Return the default currency for a country in the ISO 4217 format
     *
     * @param countryCode 2 lettered country code
     * @return currency code
     */
    public static String getCurrencyCodeForCountry(String countryCode) {
        // Matching ignores case; any code not listed below falls through to "USD".
        if (countryCode.equalsIgnoreCase(Constants.CC_AU_Australia)) {
            return "AUD";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_GB_GreatBritain)) {
            return "GBP";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_UK_UnitedKingdom)) {
            return "GBP";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_CA_Canada)) {
            return "CAD";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_AT_Austria)) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase("CZ")) {
            return "CZK";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_DK_Denmark)) {
            return "DKK";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_FR_France)) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_DE_Germany)) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase("HU")) {
            return "HUF";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_HK_Hongkong)) {
            return "HKD";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_IE_Ireland)) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_IT_Italy)) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_NL_Netherlands)) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_PL_Poland)) {
            return "PLN";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_PT_Portugal)) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_ES_Spain)) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_SE_Sweden)) {
            return "SEK";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_ZA_SouthAfrica)) {
            return "USD";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_NZ_NewZeland)) {
            return "NZD";
        }
        if (countryCode.equalsIgnoreCase("LT")) {
            return "EUR";
        }
        if (countryCode.equalsIgnoreCase(Constants.CC_JP_Japan)) {
            return "JPY";
        }

        // Default for every unlisted code, including "OTHER".
        return "USD";
    }

    /**
     * @param currencyType Currency type (ISO 4217 format).
     * @return String used for currency symbol.
     */
    public static String getCurrencySymbol(String currencyType) {
        // The locale comes from getLocaleFromCurrencyCode, which returns null when no available
        // locale uses the currency.
        Locale locale = getLocaleFromCurrencyCode(currencyType);
        if (locale == null) {
            return Currency.getInstance(currencyType).getSymbol();
        }
        DecimalFormatSymbols symbols =
                DecimalFormatSymbols.getInstance(locale);
        return symbols.getCurrencySymbol();
    }

    /**
     * Based on the currency code we return the default fraction digits
     *
     * @param currencyCode the currency code of the currency
     * @return the default fraction digits
     */
    public static int getDefaultFractionDigits(String currencyCode) {
        // Matching is exact and case-sensitive, so "jpy" falls through to the default of 2.
        if ("JPY".equals(currencyCode)) {
            return 0;
        }
        if ("HKD".equals(currencyCode)) {
            return 1;
        }
        return 2;
    }

    /**
     * Keyed by the code exactly as passed, so "usd" and "USD" are separate entries. A failed
     * lookup is not stored, so an unknown code rescans every locale on each call.
     */
    private static final Map<String, Locale> LOCALES = new HashMap<String, Locale>();

    private static Locale getLocaleFromCurrencyCode(String currencyCode) {
        if (LOCALES.containsKey(currencyCode)) {
            return LOCALES.get(currencyCode);
        }
        else {
            // USD is resolved directly, without scanning all available locales
            if(currencyCode.equalsIgnoreCase("USD")){
                Locale locale = new Locale("en", "US");
                LOCALES.put(currencyCode, locale);
                return locale;
            }
            // The first available locale whose currency matches wins, so the chosen locale and its
            // symbol depend on the platform's locale order.
            for (Locale locale : NumberFormat.getAvailableLocales()) {
                if (currencyCode.equals(NumberFormat.getCurrencyInstance(locale).getCurrency()
                        .getCurrencyCode())) {
                    LOCALES.put(currencyCode, locale);
                    return locale;
                }
            }
        }

        return null;
    }

    protected static String formatStripTrailingZeros(BigDecimal amount) {
        return STRIP_TRAILING_ZEROS_DECIMAL_FORMAT.format(amount);
    }

    private static String keepDigitsAndDecimal(String formatted, char decimalSeparator) {
        StringBuilder sb = new StringBuilder();
        for (char c : formatted.toCharArray()) {
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (c == decimalSeparator) {
                sb.append('.');
            }
        }
        return sb.toString();
    }

    /**
     * Return a formatted currency string
     *
     * @param number known to be non-null
     * @param locale the locale of the currency
     * @return String of number converted to currency
     * @deprecated Use {@code #toFormattedCurrency(java.lang.Double, java.util.Currency)} instead.
     */
    @Deprecated
    protected static String toFormattedCurrency(Double number, Locale locale) {
        // JP and HK locales skip NumberFormat and go through the double overload, where tenCents
        // is false, so the number is taken as whole units, not cents.
        if (locale.getCountry().equals("JP")) {
            return formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number,
                    CurrencyUtil.CURRENCY_JAPAN, true);
        }
        if (locale.getCountry().equals("HK")) {
            return formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number,
                    CurrencyUtil.CURRENCY_HONGKONG, true);
        }
        return NumberFormat.getCurrencyInstance(locale).format(number);
    }

    /**
     * Return a formatted currency string
     *
     * @param number known to be non-null
     * @param currency The currency.
     * @return String of number converted to currency
     */
    protected static String toFormattedCurrency(Double number, Currency currency) {
        if (currency.getCurrencyCode().equals(CurrencyUtil.CURRENCY_JAPAN)) {
            return formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number,
                    CurrencyUtil.CURRENCY_JAPAN, true);
        }
        if (currency.getCurrencyCode().equals(CurrencyUtil.CURRENCY_HONGKONG)) {
            return formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number,
                    CurrencyUtil.CURRENCY_HONGKONG, true);
        }
        // Other currencies use the first locale found for their code, so number is formatted as
        // whole units, e.g. 19.99 USD gives "$19.99".
        return getCurrencyInstance(currency).format(number);
    }

    /**
     * The currency format of the first locale found for the currency; a currency that no
     * available locale uses gets the default locale's format with that currency.
     */
    private static NumberFormat getCurrencyInstance(Currency currency) {
        Locale locale = getLocaleFromCurrencyCode(currency.getCurrencyCode());
        if (locale == null) {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(currency);
            return format;
        }
        return NumberFormat.getCurrencyInstance(locale);
    }

    /**
     * Return a formatted currency string without the symbol
     *
     * @param number known to be non-null
     * @param currency The currency.
     * @return String of number converted to currency
     */
    protected static String toFormattedCurrencyNoSymbol(Double number, Currency currency) {
        String formatted =
                (currency.getCurrencyCode().equals(CurrencyUtil.CURRENCY_JAPAN) ?
                        formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number,
                                CurrencyUtil.CURRENCY_JAPAN, true)
                : currency.getCurrencyCode().equals(CurrencyUtil.CURRENCY_HONGKONG) ?
                formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number,
                        CurrencyUtil.CURRENCY_HONGKONG, true)
                : getCurrencyInstance(currency).format(number));

        // Keeps only digits and the decimal separator, written as a period, dropping symbol, sign
        // and grouping separators: "$1,234.50" becomes "1234.50".
        char decimalSeparator =
                (currency.getCurrencyCode().equals(CurrencyUtil.CURRENCY_JAPAN)
                        || currency.getCurrencyCode().equals(CurrencyUtil.CURRENCY_HONGKONG)) ?
                getDecimalString(currency.getCurrencyCode()).charAt(0)
                : ((DecimalFormat) getCurrencyInstance(currency)).getDecimalFormatSymbols()
                        .getMonetaryDecimalSeparator();
        return keepDigitsAndDecimal(formatted, decimalSeparator);
    }

    /**
     * Return a formatted currency string without the symbol or decimal point
     *
     * @param number known to be non-null
     * @param currency The currency.
     * @return String of number converted to currency
     */
    protected static String toFormattedCurrencyNoSymbolNoDecimal(Double number, Currency currency) {

        // Only the NumberFormat branch divides by 100; the JPY and HKD branches take number as
        // whole units. Example: USD 1999.0 formats as "$19.99" and ends as "1999" after the
        // decimal point is stripped.
        String formatted =
                (currency.getCurrencyCode().equals(CurrencyUtil.CURRENCY_JAPAN) ?
                        formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number,
                                CurrencyUtil.CURRENCY_JAPAN, true)
                        : currency.getCurrencyCode().equals(CurrencyUtil.CURRENCY_HONGKONG) ?
                        formatAmountWithoutDecimalWithCurrencySymbolAndNoSpace(number,
                                CurrencyUtil.CURRENCY_HONGKONG, true)
                        : getCurrencyInstance(currency).format(number / (double) 100));

        // Keeps only digits, dropping symbol, sign, grouping separators and the decimal point.
        return formatted.replaceAll("[^0-9]", "");
    }
}
