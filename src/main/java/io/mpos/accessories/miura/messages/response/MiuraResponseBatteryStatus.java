package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.messages.request.BatteryStatusRequest;

/** The answer to BATTERY STATUS: charging state (tag DFA20A) and level in percent (tag DFA20B). */
public class MiuraResponseBatteryStatus extends MiuraResponse {

    protected MiuraResponseBatteryStatus(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseBatteryStatus wrap(MiuraResponse response) {
        return new MiuraResponseBatteryStatus(answerTo(response, BatteryStatusRequest.CLA, BatteryStatusRequest.INS));
    }

    public static final byte[] TAG_CHARGING_STATE = {(byte) 0xDF, (byte) 0xA2, 0x0A};
    public static final byte[] TAG_LEVEL = {(byte) 0xDF, (byte) 0xA2, 0x0B};

    /** 00 on battery, 01 charging, 02 fully charged, FF critical, 42 when unknown. */
    public byte getBatteryState() {
        return byteOf(TAG_CHARGING_STATE, (byte) 0x42);
    }

    /** The level in percent, -1 when not reported. */
    public int getBatteryLevel() {
        byte level = byteOf(TAG_LEVEL, (byte) -1);
        return level == -1 ? -1 : level & 0xFF;
    }
}
