package io.mpos.accessories.miura.messages;

import io.mpos.specs.iso7816.ApduCommand;
import io.mpos.specs.iso7816.IsoBlockFrame;

/**
 * One command to the PED: its APDU travels in a single block frame (NAD, PCB, LEN, APDU, LRC),
 * so command data stays below 250 bytes.
 */
public class MiuraRequest {

    /** Node address of the PED. */
    public static final byte NAD_PED = 0x01;
    /** PCB of a single, unchained frame. */
    public static final byte PCB_SINGLE = 0x00;

    private final ApduCommand command;

    public MiuraRequest(ApduCommand command) {
        this.command = command;
    }

    public ApduCommand getCommand() {
        return command;
    }

    public byte[] serialize() {
        return new IsoBlockFrame(NAD_PED, PCB_SINGLE, command.serialize()).serialize();
    }
}
