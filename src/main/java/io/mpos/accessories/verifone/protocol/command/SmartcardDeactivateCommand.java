/*
 * Sends SMARTCARD_DEACTIVE with the inherited secure channel and an empty payload.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class SmartcardDeactivateCommand extends VerifoneCommand {
    private final byte[] payload = new byte[]{};

    /**
     * Returns a fresh copy of the empty array, so the final field cannot be changed through it.
     */
    public byte[] getPayload() {
        return this.payload.clone();
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.SMARTCARD_DEACTIVE.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand(this.getPayload());
    }
}
