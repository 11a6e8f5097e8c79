package io.mpos.accessories.miura.messages.builders;

import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.accessories.miura.tlv.OffsetTlv;
import io.mpos.specs.iso7816.ApduCommand;

/**
 * READ BINARY: up to 255 bytes of the selected file. Offsets up to 0x7FFF go in P1 P2, larger
 * ones in an offset TLV.
 */
public class ReadBinaryRequestBuilder {

    public static final byte CLA = (byte) 0x00;
    public static final byte INS = (byte) 0xB0;

    private final int offset;
    private final int length;

    public ReadBinaryRequestBuilder(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    public MiuraRequest build() {
        if (offset <= 0x7FFF) {
            return new MiuraRequest(new ApduCommand(CLA, INS, (byte) (offset >> 8), (byte) offset, (byte) length));
        }
        return new MiuraRequest(new ApduCommand(CLA, INS, (byte) 0x00, (byte) 0x00, OffsetTlv.of(offset).serialize(), (byte) length));
    }
}
