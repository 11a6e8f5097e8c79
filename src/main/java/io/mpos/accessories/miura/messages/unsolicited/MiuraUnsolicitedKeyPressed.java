package io.mpos.accessories.miura.messages.unsolicited;

import io.mpos.accessories.miura.messages.response.MiuraResponse;

/**
 * Sent by the PED for each key press while key reporting is on (KEYBOARD STATUS). The key (tag
 * DFA205): 00 a digit, 0D enter, 1B cancel, 82 back.
 */
public class MiuraUnsolicitedKeyPressed extends MiuraResponse {

    public static final byte[] TAG_KEY = {(byte) 0xDF, (byte) 0xA2, 0x05};

    protected MiuraUnsolicitedKeyPressed(MiuraResponse response) {
        super(response);
    }

    public static MiuraUnsolicitedKeyPressed wrap(MiuraResponse response) {
        return new MiuraUnsolicitedKeyPressed(unsolicitedWith(response, TAG_KEY));
    }

    public byte getKey() {
        return byteOf(TAG_KEY, (byte) 0xFF);
    }
}
