/*
 * Encodes a payload-less SMARTCARD_DETECT message with the base secure-channel byte and P2 taken
 * from the p2 field.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class SmartcardDetectCommand extends VerifoneCommand {

    /**
     * Nothing in this class writes this field, so it stays 0x00.
     */
    private byte p2 = 0x00;

    public byte getP2() {
        return p2;
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.SMARTCARD_DETECT.getCommandMessage();
        message.setP2(getP2());
        message.setSecureChannel(getSecureChannel());
        return message.getCommand();
    }

}
