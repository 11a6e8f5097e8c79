/*
 * Sends SYSTEM_TURN_OFF with no payload, using the secure channel inherited from VerifoneCommand.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class SystemTurnOffCommand extends VerifoneCommand {
    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.SYSTEM_TURN_OFF.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand();
    }
}
