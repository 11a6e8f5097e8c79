/*
 * Builds a four-byte card-detect timeout command with the same layout as the mode command, but
 * with sub-command 0x01 and a timeout byte last.
 */
package io.mpos.accessories.verifone.protocol.command;

import io.mpos.accessories.verifone.messages.CommandTarget;

public class CardDetectTimeoutCommand extends VerifoneCommand {

    /**
     * The no-argument constructor leaves this at 0xFF.
     */
    private byte timeout = (byte) 0xFF;

    public CardDetectTimeoutCommand() {
    }

    /**
     * @param timeoutValue timeout value in milliseconds
     */
    public CardDetectTimeoutCommand(long timeoutValue) {
        // unit of value is 500ms
        timeout = (byte) (timeoutValue / 500);
    }

    public CommandTarget getTarget() {
        return CommandTarget.CARD_DETECT;
    }

    public byte getCommandCode() {
        return 0x01;
    }

    /**
     * Holds timeoutValue / 500 truncated, so 3000 ms gives 6 and 700 ms gives 1; the byte cast
     * keeps only the low eight bits, so 128000 ms gives 256, which becomes 0.
     */
    public byte getTimeout() {
        return timeout;
    }

    @Override
    public byte[] encode() {
        return new byte[]{
                getTarget().getCode(),
                getCommandCode(),
                getSecureChannel(),
                getTimeout()
        };
    }
}
