/*
 * Sends a caller-supplied payload as SYSTEM_AUTH_STEP_2 with the base secure-channel byte.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class SystemAuthStep2Command extends VerifoneCommand {

    private final byte[] payload;

    /**
     * The array is kept by reference, so the caller's later edits reach encode(); only
     * getPayload() hands out a copy.
     */
    public SystemAuthStep2Command(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload.clone();
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage commandMessage = IJackCommand.SYSTEM_AUTH_STEP_2.getCommandMessage();
        commandMessage.setSecureChannel(getSecureChannel());
        return commandMessage.getCommand(getPayload());
    }
}
