package io.mpos.accessories.miura.messages.request;

import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.specs.iso7816.ApduCommand;

/** KEYBOARD STATUS: switches the reporting of key presses. */
public class KeyboardStatusRequest {

    public static final byte CLA = (byte) 0xD0;
    public static final byte INS = (byte) 0x61;

    private final boolean reportKeys;

    /** With reportKeys true every key press is reported unsolicited; false switches that off. */
    public KeyboardStatusRequest(boolean reportKeys) {
        this.reportKeys = reportKeys;
    }

    public MiuraRequest build() {
        return new MiuraRequest(new ApduCommand(CLA, INS, (byte) (reportKeys ? 0x01 : 0x00), (byte) 0x00));
    }
}
