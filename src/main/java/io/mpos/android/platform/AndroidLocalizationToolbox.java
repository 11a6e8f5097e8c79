/*
 * Formats amounts and dates and looks up display texts for transaction status detail codes on
 * Android. The locale starts as the context's configuration locale and can be replaced through
 * setLocale. Amount formatting and status texts use that stored locale. The two date methods pass
 * only the context and flags to DateUtils, so the stored locale does not reach them.
 */
package io.mpos.android.platform;

import android.content.Context;
import android.text.format.DateUtils;

import io.mpos.internal.localization.InternalLocalizationToolbox;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.math.BigDecimal;
import java.util.Locale;

public class AndroidLocalizationToolbox implements InternalLocalizationToolbox {

    Context context;
    Locale locale;

    public AndroidLocalizationToolbox(Context context) {
        this.context = context;
        this.locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String formatAmount(BigDecimal amount, Currency currency) {
        return new CurrencyWrapper(currency, this.locale).formatAmountWithSymbol(amount);
    }

    @Override
    public String formatDate(long timestamp) {
        return DateUtils.formatDateTime(this.context, timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    @Override
    public String formatTimeAndDate(long timestamp) {
        return DateUtils.formatDateTime(this.context, timestamp, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    @Override
    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public String informationForTransactionStatusDetailsCode(TransactionStatusDetailsCodes code) {
        // A null code returns null without querying the localization server.
        if (code == null) {
            return null;
        }

        // The enum constant name is the lookup key, and the text is centered for the default
        // system display size.
        String[] localizationStrings = LocalizationServer.getInstance().getCenteredLocalizationArray(
                this.locale, LocalizationServer.DEFAULT_SYSTEM_DISPLAY_SIZE, code.name());

        // A null or empty result gives null; otherwise the first line is trimmed to drop the
        // padding that centering added.
        if (localizationStrings != null && localizationStrings.length > 0) {
            return localizationStrings[0].trim();
        }

        return null;
    }

}
