/*
 * Sends the reader's PED_GET_PIN message with no payload, using the secure channel inherited from
 * VerifoneCommand.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class PedGetPinCommand extends VerifoneCommand {
    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.PED_GET_PIN.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand();
    }
}
