/*
 * Sends a caller-supplied raw payload as EMV_APP_GET_CONFIG with P2 0 and secure-channel byte
 * 0x44. The list-position variant of the same command sends P2 2 and the base value instead.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class EmvAppGetConfigDataCommand extends VerifoneCommand {

    private final byte[] payload;

    /**
     * The array is cloned on the way in and on the way out, so edits to either array leave the
     * encoded bytes unchanged.
     */
    public EmvAppGetConfigDataCommand(byte[] payload) {
        this.payload = payload.clone();
    }

    public byte[] getPayload() {
        return payload.clone();
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage commandMessage = IJackCommand.EMV_APP_GET_CONFIG.getCommandMessage();
        commandMessage.setSecureChannel(getSecureChannel());
        commandMessage.setP2((byte) 0);
        return commandMessage.getCommand(getPayload());
    }

    @Override
    public byte getSecureChannel() {
        return 0x44;
    }

}
