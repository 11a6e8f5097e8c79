/*
 * Turns amounts with their currency, long timestamps and transaction status detail codes into
 * display strings, and exposes a Locale.
 */
package io.mpos.platform;

import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.math.BigDecimal;
import java.util.Locale;

public interface LocalizationToolbox {
    String formatAmount(BigDecimal amount, Currency currency);

    String formatDate(long timestamp);

    String formatTimeAndDate(long timestamp);
    String informationForTransactionStatusDetailsCode(TransactionStatusDetailsCodes transactionStatusDetailsCode);

    Locale getLocale();
}
