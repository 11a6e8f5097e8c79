/*
 * Sends a caller-supplied raw configuration payload as EMV_SET_CONFIG with secure-channel byte
 * 0x44. P2 is left at the library message's value.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class EmvSetConfigCommand extends VerifoneCommand {

    private final byte[] payload;

    /**
     * The input is cloned, and getPayload() clones again, so the stored bytes cannot be changed
     * from outside.
     */
    public EmvSetConfigCommand(byte[] payload) {
        this.payload = payload.clone();
    }

    public byte[] getPayload() {
        return payload.clone();
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage commandMessage = IJackCommand.EMV_SET_CONFIG.getCommandMessage();
        commandMessage.setSecureChannel(getSecureChannel());
        return commandMessage.getCommand(getPayload());
    }

    @Override
    public byte getSecureChannel() {
        return 0x44;
    }
}
