/*
 * Encodes the payload-less SYSTEM_ABORT library message with the base secure-channel byte.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class SystemAbortCommand extends VerifoneCommand {

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.SYSTEM_ABORT.getCommandMessage();
        message.setSecureChannel(getSecureChannel());
        return message.getCommand();
    }

}
