package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.specs.bertlv.PrimitiveTlv;

public class GetConfigCommand extends VerifoneCommand {
    public byte[] buildPayload() {
        return new PrimitiveTlv(new byte[]{TlvTag.COL.getTag()}, new byte[]{}).serialize();
    }

    @Override
    public byte[] encode() {
        IJackCommand command = IJackCommand.SYSTEM_GET_CONFIG;

        IJackCommand.IJackCommandMessage message = command.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand(buildPayload());
    }

}
