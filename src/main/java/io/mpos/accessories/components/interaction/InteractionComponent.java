/*
 * Drives an accessory's display and keypad: it shows lines or the idle screen, and asks for a key
 * press or a number. Each call reports through its own listener. The parameters for the two asks
 * can be made with InteractionParameters.
 */
package io.mpos.accessories.components.interaction;

import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.accessories.components.interaction.parameters.AskForConfirmationInteractionParameters;
import io.mpos.accessories.components.interaction.parameters.AskForNumberInteractionParameters;

public interface InteractionComponent extends AccessoryComponent {
    void displayText(String[] lines, GenericInteractionComponentListener listener);
    void displayIdleScreen(GenericInteractionComponentListener listener);
    void askForConfirmation(AskForConfirmationInteractionParameters parameters, AskForConfirmationListener listener);
    void askForNumber(AskForNumberInteractionParameters parameters, AskForNumberListener listener);
}
