package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class SmartcardDeactivateCommand extends VerifoneCommand {
    private final byte[] payload = new byte[]{};

    public byte[] getPayload() {
        return this.payload.clone();
    }

    @Override
    public byte[] encode() {
        IJackCommand command = IJackCommand.SMARTCARD_DEACTIVE;

        IJackCommand.IJackCommandMessage message = command.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand(this.getPayload());
    }
}
