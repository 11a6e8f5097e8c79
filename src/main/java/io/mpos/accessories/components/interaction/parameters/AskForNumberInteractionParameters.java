/*
 * Holds one number-entry request's settings for InteractionComponent.askForNumber exactly as
 * passed, with no checks. Most object values may be null: NumberBuilder leaves the digit counts,
 * the default number, the amount and the currency null unless they are set.
 */
package io.mpos.accessories.components.interaction.parameters;

import io.mpos.accessories.components.interaction.InteractionPrompt;
import io.mpos.transactions.Currency;

import java.math.BigDecimal;

public class AskForNumberInteractionParameters {
    private final InteractionPrompt interactionPrompt;
    /**
     * Always null when built by NumberBuilder.
     */
    private final int[] promptIndexes;
    private final BigDecimal amount;
    private final Currency currency;
    private final BigDecimal defaultNumber;
    /**
     * Boxed, so null can stand for no format chosen; NumberBuilder sets both counts together
     * through numberFormat, so they are either both null or both set.
     */
    private final Integer integerDigits;
    private final Integer fractionDigits;
    /**
     * NumberBuilder sets this true exactly when an amount was given, so it stays in step with
     * amount.
     */
    private final boolean displayAmount;
    /**
     * False from NumberBuilder unless autoConfirm(true) is called.
     */
    private final boolean autoConfirm;
    /**
     * Always true when built by NumberBuilder, which has no setter for it.
     */
    private final boolean showIdleScreen;

    public AskForNumberInteractionParameters(InteractionPrompt interactionPrompt, int[] promptIndexes, BigDecimal amount, Currency currency,
                                             BigDecimal defaultNumber, Integer integerDigits, Integer fractionDigits,
                                             boolean displayAmount, boolean autoConfirm, boolean showIdleScreen) {
        this.interactionPrompt = interactionPrompt;
        this.promptIndexes = promptIndexes;
        this.amount = amount;
        this.currency = currency;
        this.defaultNumber = defaultNumber;
        this.integerDigits = integerDigits;
        this.fractionDigits = fractionDigits;
        this.displayAmount = displayAmount;
        this.autoConfirm = autoConfirm;
        this.showIdleScreen = showIdleScreen;
    }

    public InteractionPrompt getInteractionPrompt() { return interactionPrompt; }
    public int[] getPromptIndexes() { return promptIndexes; }
    public BigDecimal getAmount() { return amount; }
    public Currency getCurrency() { return currency; }
    public BigDecimal getDefaultNumber() { return defaultNumber; }
    public Integer getIntegerDigits() { return integerDigits; }
    public Integer getFractionDigits() { return fractionDigits; }
    public boolean isDisplayAmount() { return displayAmount; }
    public boolean isAutoConfirm() { return autoConfirm; }
    public boolean isShowIdleScreen() { return showIdleScreen; }
}
