package io.mpos.accessories.miura.messages.unsolicited;

import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.tlv.DeviceStatusChangedTemplateTlv;
import io.mpos.accessories.miura.tlv.StatusCodeTlv;
import io.mpos.accessories.miura.tlv.StatusTextTlv;
import io.mpos.specs.helper.EnDecodeHelper;

/**
 * Sent by the PED when its state changes, in a device status template (E6): status code (C3) and
 * text (C4); during PIN entry (status code 02) also the entry status (DFA209) and the number of
 * digits typed (DFA20C).
 */
public class MiuraUnsolicitedDeviceStatusChanged extends MiuraResponse {

    public static final byte[] TAG_PIN_ENTRY_STATUS = {(byte) 0xDF, (byte) 0xA2, 0x09};
    public static final byte[] TAG_PIN_DIGITS = {(byte) 0xDF, (byte) 0xA2, 0x0C};

    protected MiuraUnsolicitedDeviceStatusChanged(MiuraResponse response) {
        super(response);
    }

    public static MiuraUnsolicitedDeviceStatusChanged wrap(MiuraResponse response) {
        return new MiuraUnsolicitedDeviceStatusChanged(unsolicitedWith(response, DeviceStatusChangedTemplateTlv.tag));
    }

    public byte getStatusCode() {
        return byteOf(StatusCodeTlv.tag, (byte) 0);
    }

    public String getStatusText() {
        byte[] text = findValue(StatusTextTlv.tag);
        return text == null ? null : EnDecodeHelper.fromISOLatin1(text);
    }

    public byte getPinEntryStatus() {
        return byteOf(TAG_PIN_ENTRY_STATUS, (byte) 0);
    }

    /** The digits typed so far, -1 when the message has no count. */
    public byte getPinDigits() {
        return byteOf(TAG_PIN_DIGITS, (byte) -1);
    }
}
