/*
 * Builds a PED enable or disable message; the factories copy P2 from the PED_ENABLE or PED_DISABLE
 * template message.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class PedToggleCommand extends VerifoneCommand {
    private final byte p2;

    private PedToggleCommand(byte p2) {
        this.p2 = p2;
    }

    public static PedToggleCommand enable() {
        return new PedToggleCommand(IJackCommand.PED_ENABLE.getCommandMessage().getP2());
    }

    public static PedToggleCommand disable() {
        return new PedToggleCommand(IJackCommand.PED_DISABLE.getCommandMessage().getP2());
    }

    @Override
    public byte[] encode() {
        // Always starts from the PED_ENABLE message, so the stored P2 alone decides which
        // operation is sent.
        IJackCommand.IJackCommandMessage message = IJackCommand.PED_ENABLE.getCommandMessage();
        message.setSecureChannel(getSecureChannel());
        message.setP2(this.p2);

        return message.getCommand();
    }

}
