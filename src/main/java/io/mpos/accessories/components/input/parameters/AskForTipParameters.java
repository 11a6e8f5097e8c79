/*
 * Holds the inputs of a tip request for TippingAccessoryComponent.askForTip. Instances come from
 * the nested Builder, which requires the transaction amount and currency and leaves the suggested
 * amount optional.
 */
package io.mpos.accessories.components.input.parameters;

import io.mpos.transactions.Currency;

import java.math.BigDecimal;

public class AskForTipParameters {
    private final BigDecimal transactionAmount;
    private final Currency currency;
    private final BigDecimal suggestedAmount;

    /**
     * Package-private, so code outside this package must go through Builder.
     */
    AskForTipParameters(BigDecimal transactionAmount, Currency currency, BigDecimal suggestedAmount) {
        this.transactionAmount = transactionAmount;
        this.currency = currency;
        this.suggestedAmount = suggestedAmount;
    }

    public BigDecimal getTransactionAmount() { return transactionAmount; }
    public Currency getCurrency() { return currency; }
    public BigDecimal getSuggestedAmount() { return suggestedAmount; }

    public static class Builder {
        private final BigDecimal transactionAmount;
        private final Currency currency;
        /**
         * Stays null unless suggestedAmount is called, and build passes that null on unchanged.
         */
        private BigDecimal suggestedAmount;

        public Builder(BigDecimal transactionAmount, Currency currency) {
            this.transactionAmount = transactionAmount;
            this.currency = currency;
        }

        public Builder suggestedAmount(BigDecimal suggestedAmount) { this.suggestedAmount = suggestedAmount; return this; }
        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several, and later setter calls do not change earlier results.
         */
        public AskForTipParameters build() { return new AskForTipParameters(transactionAmount, currency, suggestedAmount); }
    }
}
