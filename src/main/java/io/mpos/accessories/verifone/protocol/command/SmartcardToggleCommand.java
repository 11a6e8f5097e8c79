/*
 * Sends SMARTCARD_ENABLE or SMARTCARD_DISABLE without a payload; the factory method that is called
 * fixes which constant is stored and sent.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class SmartcardToggleCommand extends VerifoneCommand {
    private final IJackCommand command;

    /**
     * Private, so only the two factory constants can be stored here.
     */
    private SmartcardToggleCommand(IJackCommand command) {
        this.command = command;
    }

    public static SmartcardToggleCommand enable() {
        return new SmartcardToggleCommand(IJackCommand.SMARTCARD_ENABLE);
    }

    public static SmartcardToggleCommand disable() {
        return new SmartcardToggleCommand(IJackCommand.SMARTCARD_DISABLE);
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = command.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand();
    }
}
