/*
 * Formats amounts for one currency using per-currency data loaded once from a JSON asset into
 * static maps shared by all instances. Both constructors and the static lookup call init first,
 * which loads that data and builds a Currency-to-name table; the constructor then resolves its
 * currency to a string key that selects the exponent, ISO number and symbol settings. Formatting
 * uses the key's exponent as fixed fraction digits with HALF_UP rounding and the wrapper's locale
 * for separators, and the symbol variant adds the symbol before or after that text.
 */
package io.mpos.shared.transactions;

import io.mpos.shared.helper.AssetsHandler;
import io.mpos.transactions.Currency;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CurrencyWrapper {
    private static final String assetFile = "generic/currencies.json";
    /**
     * Both static maps are filled lazily by init and never rebuilt once set.
     */
    private static Map<Currency, String> mKeyLookupTable;
    private static Map<String, CurrencyData> mData;

    private Locale mLocale;
    private String mKey;

    public CurrencyWrapper(Currency currency) {
        this(currency, Locale.getDefault());
    }

    /**
     * mKey stays null when the currency is null or missing from the table, and the getters and
     * formatters then use their fallbacks.
     */
    public CurrencyWrapper(Currency currency, Locale locale) {
        init();
        if (mKeyLookupTable != null && mKeyLookupTable.containsKey(currency)) {
            mKey = mKeyLookupTable.get(currency);
        }
        mLocale = locale;
    }

    /**
     * Linear search for an entry whose name equals value; returns null when nothing matches,
     * including for a null value.
     */
    public static Currency createCurrencyFromString(String value) {
        init();
        for (Map.Entry<Currency, String> entry : mKeyLookupTable.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }


    /**
     * Synchronized so concurrent first calls load the asset and build the table only once; each
     * step runs only while its map is still null.
     */
    static synchronized void init() {
        if (mData == null) {
            mData = AssetsHandler.getInstance().mapJSONAsset(assetFile, CurrencyData.class);
        }

        if (mKeyLookupTable == null) {
            initKeyLookupTable();
        }
    }

    /**
     * Keys every Currency constant by its enum name; the map is filled locally and assigned only
     * when complete.
     */
    static void initKeyLookupTable() {
        Map<Currency, String> table = new HashMap<>();
        for (Currency currency : Currency.values()) {
            table.put(currency, currency.name());
        }
        mKeyLookupTable = table;
    }

    public String formatAmount(BigDecimal amount) {
        // Two fraction digits when the wrapper has no key, otherwise the exponent from the asset
        // data.
        int exponent = 2;

        if (mKey != null) {
            exponent = mData.get(mKey).exponent;
        }


        DecimalFormat format = new DecimalFormat();
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(mLocale);
        format.setDecimalFormatSymbols(symbols);
        format.setMinimumFractionDigits(exponent);
        format.setMaximumFractionDigits(exponent);
        // With exponent 2 and Locale.US, HALF_UP turns 1234.565 into 1,234.57; min and max
        // fraction digits being equal pads 5 to 5.00.
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(true);

        return format.format(amount);
    }

    public String formatAmountWithSymbol(BigDecimal amount) {
        String value = "";

        // Without a key the result is an empty string, not a formatted number.
        if (mKey == null) {

        } else {
            value = formatAmount(amount);

            boolean isPrefix = mData.get(mKey).isPrefix;
            String symbol = mData.get(mKey).symbol;
            String symbolDelimiter = "";

            // A null delimiter becomes empty, so with a prefix symbol such as "$" the result is
            // "$1,234.57".
            if (mData.get(mKey).symbolDelimiter != null) {
                symbolDelimiter = mData.get(mKey).symbolDelimiter;
            }


            if (isPrefix) {
                value = symbol + symbolDelimiter + value;
            } else {
                value = value + symbolDelimiter + symbol;
            }
        }

        return value;
    }

    public int getExponent() {
        // Returns 0 without a key, whereas formatAmount falls back to 2 digits.
        if (mKey != null) {
            return mData.get(mKey).exponent;
        }
        return 0;
    }

    public String getIsoCode() {
        return mKey;
    }

    public int getIsoNumber() {
        if (mKey != null) {
            return mData.get(mKey).isoNumber;
        }

        return 0;
    }

    /**
     * Target type for the JSON asset mapping; one entry per currency key, with exponent used as
     * the number of fraction digits.
     */
    public static class CurrencyData {
        public String name;
        public int exponent;
        public int isoNumber;
        public boolean isPrefix;
        public String symbol;
        public String symbolDelimiter;

    }
}
