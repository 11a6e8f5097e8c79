package io.mpos.accessories.components.interaction;

/**
 * Prompts that can head a number entry, such as ENTER_TIP.
 */
public enum InteractionPrompt {
    EMPTY, ENTER_AMOUNT, ENTER_TIP, ENTER_TABLE_NUMBER, ENTER_MOBILE_NUMBER
}
