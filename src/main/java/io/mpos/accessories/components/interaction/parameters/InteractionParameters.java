/*
 * Builder picks the kind of request and returns a ConfirmationBuilder or a NumberBuilder. Their
 * setters return the builder itself, so calls chain until build. Each build call creates a new
 * parameters object from the builder's current fields.
 */
package io.mpos.accessories.components.interaction.parameters;

import io.mpos.accessories.components.interaction.ConfirmationKey;
import io.mpos.accessories.components.interaction.InteractionPrompt;
import io.mpos.transactions.Currency;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Builds the parameters of an interaction component's requests. Unless set otherwise a
 * confirmation waits for OK or CANCEL, and every interaction ends with the idle screen.
 */
public final class InteractionParameters {

    /**
     * Private, so no instance can be made outside this class; it only groups the builders.
     */
    private InteractionParameters() {
    }

    public static class Builder {
        /**
         * Each call starts a fresh builder holding the prompt; Builder itself keeps nothing
         * between calls.
         */
        public ConfirmationBuilder askForConfirmation(String[] prompt) {
            return new ConfirmationBuilder(prompt);
        }

        public NumberBuilder askForNumber(InteractionPrompt prompt) {
            return new NumberBuilder(prompt);
        }
    }

    public static class ConfirmationBuilder {
        private final String[] prompt;
        private boolean showIdleScreen = true;

        ConfirmationBuilder(String[] prompt) {
            this.prompt = prompt;
        }

        public ConfirmationBuilder showIdleScreen(boolean showIdleScreen) {
            this.showIdleScreen = showIdleScreen;
            return this;
        }

        public AskForConfirmationInteractionParameters build() {
            // centerText is always false here. A new EnumSet of OK and CANCEL is made on each
            // build, so changing one result's keys does not touch another's.
            return new AskForConfirmationInteractionParameters(prompt, EnumSet.of(ConfirmationKey.OK, ConfirmationKey.CANCEL), false, showIdleScreen);
        }
    }

    public static class NumberBuilder {
        private final InteractionPrompt prompt;
        /**
         * Both stay null until numberFormat is called, which boxes its int arguments into these
         * fields.
         */
        private Integer integerDigits;
        private Integer fractionDigits;
        private BigDecimal defaultNumber;
        private BigDecimal amount;
        private Currency currency;
        /**
         * Defaults to false.
         */
        private boolean autoConfirm;

        NumberBuilder(InteractionPrompt prompt) {
            this.prompt = prompt;
        }

        /**
         * Sets both digit counts in one call, so one is never set without the other.
         */
        public NumberBuilder numberFormat(int integerDigits, int fractionDigits) {
            this.integerDigits = integerDigits;
            this.fractionDigits = fractionDigits;
            return this;
        }

        public NumberBuilder defaultNumber(BigDecimal defaultNumber) {
            this.defaultNumber = defaultNumber;
            return this;
        }

        /** Shows the amount above the number being typed. */
        public NumberBuilder displayAmountOnTop(BigDecimal amount, Currency currency) {
            // A non-null amount here is what makes build set displayAmount; calling again with a
            // null amount turns it off.
            this.amount = amount;
            this.currency = currency;
            return this;
        }

        public NumberBuilder autoConfirm(boolean autoConfirm) {
            this.autoConfirm = autoConfirm;
            return this;
        }

        public AskForNumberInteractionParameters build() {
            // promptIndexes is always null and showIdleScreen always true. displayAmount is
            // derived: after displayAmountOnTop(new BigDecimal("5.00"), currency) it is true, and
            // with no such call it is false.
            return new AskForNumberInteractionParameters(prompt, null, amount, currency, defaultNumber, integerDigits, fractionDigits,
                    amount != null, autoConfirm, true);
        }
    }
}
