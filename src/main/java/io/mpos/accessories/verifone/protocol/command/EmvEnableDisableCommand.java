/*
 * Chooses the EMV_ENABLE or EMV_DISABLE library message once, at construction. encode() stamps the
 * base secure-channel byte on that message and returns the command without a payload.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class EmvEnableDisableCommand extends VerifoneCommand {

    /**
     * This one message object is kept and written to on every encode() call, rather than fetched
     * anew each time.
     */
    private final IJackCommand.IJackCommandMessage message;

    private EmvEnableDisableCommand(boolean enable) {
        message = (enable ? IJackCommand.EMV_ENABLE : IJackCommand.EMV_DISABLE).getCommandMessage();
    }

    public static EmvEnableDisableCommand enable() {
        return new EmvEnableDisableCommand(true);
    }

    public static EmvEnableDisableCommand disable() {
        return new EmvEnableDisableCommand(false);
    }

    @Override
    public byte[] encode() {
        message.setSecureChannel(getSecureChannel());
        return message.getCommand();
    }

}
