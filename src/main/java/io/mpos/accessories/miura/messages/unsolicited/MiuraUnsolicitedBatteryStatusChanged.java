/*
 * Wraps the unsolicited battery message, chosen by unsolicitedWith on the charging-state tag. It
 * reads the same two tags as MiuraResponseBatteryStatus, with the same defaults.
 */
package io.mpos.accessories.miura.messages.unsolicited;

import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseBatteryStatus;

/** Sent by the PED when its battery state or level changes; same tags as the BATTERY STATUS answer. */
public class MiuraUnsolicitedBatteryStatusChanged extends MiuraResponse {

    protected MiuraUnsolicitedBatteryStatusChanged(MiuraResponse response) {
        super(response);
    }

    public static MiuraUnsolicitedBatteryStatusChanged wrap(MiuraResponse response) {
        return new MiuraUnsolicitedBatteryStatusChanged(unsolicitedWith(response, MiuraResponseBatteryStatus.TAG_CHARGING_STATE));
    }

    public byte getBatteryState() {
        return byteOf(MiuraResponseBatteryStatus.TAG_CHARGING_STATE, (byte) 0x42);
    }

    public int getBatteryLevel() {
        byte level = byteOf(MiuraResponseBatteryStatus.TAG_LEVEL, (byte) -1);
        // An absent level comes back from byteOf as -1. A present byte is read unsigned, so 0x64
        // gives 100, but a reported FF also gives -1.
        return level == -1 ? -1 : level & 0xFF;
    }
}
