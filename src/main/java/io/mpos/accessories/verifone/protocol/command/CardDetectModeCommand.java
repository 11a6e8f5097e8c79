/*
 * Builds the four-byte card-detect mode command in the order target code, sub-command 0x00,
 * secure-channel byte and mode byte. The private constructor means instances come only from off(),
 * which sends mode 0x00, or on(), which sends mode 0x01.
 */
package io.mpos.accessories.verifone.protocol.command;

import io.mpos.accessories.verifone.messages.CommandTarget;

public class CardDetectModeCommand extends VerifoneCommand {

    public static CardDetectModeCommand off() {
        return new CardDetectModeCommand((byte) 0x00);
    }

    public static CardDetectModeCommand on() {
        return new CardDetectModeCommand((byte) 0x01);
    }

    private final byte mode;

    private CardDetectModeCommand(byte mode) {
        this.mode = mode;
    }

    public CommandTarget getTarget() {
        return CommandTarget.CARD_DETECT;
    }

    @Override
    public byte[] encode() {
        // The byte positions are fixed, so changing the order of these getters changes what the
        // reader receives.
        return new byte[]{
                getTarget().getCode(),
                getSubCommand(),
                getSecureChannel(),
                getMode()
        };
    }

    public byte getSubCommand() {
        return (byte) 0x00;
    }

    public byte getMode() {
        return mode;
    }
}
