/*
 * Holds one confirmation request's settings exactly as passed, with no checks or copies: the
 * prompt lines, the accepted keys, and the centering and idle-screen flags.
 */
package io.mpos.accessories.components.interaction.parameters;

import io.mpos.accessories.components.interaction.ConfirmationKey;

import java.util.EnumSet;

public class AskForConfirmationInteractionParameters {
    private final String[] prompt;
    /**
     * Built by InteractionParameters.ConfirmationBuilder, this is always OK and CANCEL, and
     * centerText is always false.
     */
    private final EnumSet<ConfirmationKey> confirmationKeys;
    private final boolean centerText;
    private final boolean showIdleScreen;

    public AskForConfirmationInteractionParameters(String[] prompt, EnumSet<ConfirmationKey> confirmationKeys, boolean centerText, boolean showIdleScreen) {
        this.prompt = prompt;
        this.confirmationKeys = confirmationKeys;
        this.centerText = centerText;
        this.showIdleScreen = showIdleScreen;
    }

    public String[] getPrompt() { return prompt; }
    public EnumSet<ConfirmationKey> getConfirmationKeys() { return confirmationKeys; }
    public boolean isCenterText() { return centerText; }
    public boolean isShowIdleScreen() { return showIdleScreen; }
}
