package io.mpos.accessories.miura.messages.request;

import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.specs.iso7816.ApduCommand;

/** BATTERY STATUS: the charging state and level; P1 01 asks for this answer only. */
public class BatteryStatusRequest {

    public static final byte CLA = (byte) 0xD0;
    public static final byte INS = (byte) 0x62;

    private final boolean statusOnly;

    /** With statusOnly false the PED also reports every later change of the battery unsolicited. */
    public BatteryStatusRequest(boolean statusOnly) {
        this.statusOnly = statusOnly;
    }

    public MiuraRequest build() {
        return new MiuraRequest(new ApduCommand(CLA, INS, (byte) (statusOnly ? 0x01 : 0x00), (byte) 0x00));
    }
}
