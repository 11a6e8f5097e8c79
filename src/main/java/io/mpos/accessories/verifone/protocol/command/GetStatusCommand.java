/*
 * Asks the reader for its status with a SYSTEM_GET_STATUS message.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.specs.bertlv.PrimitiveTlv;

public class GetStatusCommand extends VerifoneCommand {
    /**
     * One primitive TLV tagged TlvTag.COL with an empty value; this matches GetConfigCommand's
     * payload, so only the command constant tells the two apart.
     */
    public byte[] buildPayload() {
        return new PrimitiveTlv(new byte[]{TlvTag.COL.getTag()}, new byte[]{}).serialize();
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.SYSTEM_GET_STATUS.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand(buildPayload());
    }

}
