/*
 * Encodes a payload-less EMV_GET_CONFIG message with P2 2. The secure-channel byte is pinned to
 * 0x00 by the override below, not taken from the base class.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class EmvGetConfigCommand extends VerifoneCommand {

    public byte getP2() {
        return 2;
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.EMV_GET_CONFIG.getCommandMessage();
        message.setP2(getP2());
        message.setSecureChannel(getSecureChannel());
        return message.getCommand();
    }

    @Override
    public byte getSecureChannel() {
        return 0x00;
    }
}
