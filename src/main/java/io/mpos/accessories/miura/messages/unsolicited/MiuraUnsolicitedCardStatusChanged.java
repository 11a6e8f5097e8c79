package io.mpos.accessories.miura.messages.unsolicited;

import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.tlv.MaskedTrack2Tlv;

/**
 * Sent by the PED when a card is inserted, removed or swiped. The card status (tag 48) holds the
 * card presence in bit 0 of its first byte and the swiped tracks in bits 0-2 of its second; a swipe
 * also carries the masked track 2.
 */
public class MiuraUnsolicitedCardStatusChanged extends MiuraResponse {

    public static final byte[] TAG_CARD_STATUS = {0x48};

    protected MiuraUnsolicitedCardStatusChanged(MiuraResponse response) {
        super(response);
    }

    public static MiuraUnsolicitedCardStatusChanged wrap(MiuraResponse response) {
        return new MiuraUnsolicitedCardStatusChanged(unsolicitedWith(response, TAG_CARD_STATUS));
    }

    public boolean isInserted() {
        return (byteOf(TAG_CARD_STATUS, (byte) 0) & 0x01) != 0;
    }

    /** Same as isInserted. */
    public boolean isCardInserted() {
        return isInserted();
    }

    public boolean isSwiped() {
        byte[] status = findValue(TAG_CARD_STATUS);
        return status != null && status.length > 1 && (status[1] & 0x07) != 0;
    }

    /** The masked track 2 of a swipe, null if the message has none. */
    public String getMaskedTrack2() {
        byte[] track2 = findValue(MaskedTrack2Tlv.tag);
        return track2 == null ? null : MaskedTrack2Tlv.of(track2).getValueAsString();
    }
}
