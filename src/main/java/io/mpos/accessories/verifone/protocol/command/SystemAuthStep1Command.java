/*
 * Sends a caller-supplied payload as SYSTEM_AUTH_STEP_1 with the base secure-channel byte.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class SystemAuthStep1Command extends VerifoneCommand {

    private final byte[] payload;

    /**
     * The reference is stored without a copy, so edits to the caller's array before encode()
     * appear in the output.
     */
    public SystemAuthStep1Command(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload.clone();
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.SYSTEM_AUTH_STEP_1.getCommandMessage();
        message.setSecureChannel(getSecureChannel());
        return message.getCommand(getPayload());
    }
}
