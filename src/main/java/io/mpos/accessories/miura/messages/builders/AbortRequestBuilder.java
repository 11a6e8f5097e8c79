package io.mpos.accessories.miura.messages.builders;

import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.specs.iso7816.ApduCommand;

/** ABORT: stops what the PED is doing (a transaction, an input) and returns to its idle state. */
public class AbortRequestBuilder {

    public static final byte CLA = (byte) 0xD0;
    public static final byte INS = (byte) 0xFF;

    public MiuraRequest build() {
        return new MiuraRequest(new ApduCommand(CLA, INS, (byte) 0x00, (byte) 0x00));
    }
}
