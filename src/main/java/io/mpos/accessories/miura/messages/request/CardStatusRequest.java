package io.mpos.accessories.miura.messages.request;

import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.specs.iso7816.ApduCommand;

/** CARD STATUS: asks for the card state and sets which card events are reported. */
public class CardStatusRequest {

    public static final byte CLA = (byte) 0xD0;
    public static final byte INS = (byte) 0x60;

    private final byte reportingFlags;

    /** The flags (P1) choose which card events the PED reports unsolicited and with which data. */
    public CardStatusRequest(byte reportingFlags) {
        this.reportingFlags = reportingFlags;
    }

    public MiuraRequest build() {
        return new MiuraRequest(new ApduCommand(CLA, INS, reportingFlags, (byte) 0x00));
    }
}
