/*
 * Builds UPDATE BINARY for one chunk. An offset up to 0x7FFF goes in P1 P2. A larger offset goes
 * as an offset TLV in front of the chunk, with P1 P2 zero.
 */
package io.mpos.accessories.miura.messages.builders;

import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.accessories.miura.tlv.OffsetTlv;
import io.mpos.specs.helper.ByteHelper;
import io.mpos.specs.iso7816.ApduCommand;

/** UPDATE BINARY: writes a chunk of the selected file at the offset (as in READ BINARY). */
public class UpdateBinaryRequestBuilder {

    public static final byte CLA = (byte) 0x00;
    public static final byte INS = (byte) 0xD6;

    private final int offset;
    private final byte[] chunk;

    public UpdateBinaryRequestBuilder(int offset, byte[] chunk) {
        this.offset = offset;
        this.chunk = chunk;
    }

    public MiuraRequest build() {
        // Offset 480 (0x01E0) gives P1 01 and P2 E0; the limit keeps P1's top bit clear, and
        // 0x8000 takes the TLV path.
        if (offset <= 0x7FFF) {
            return new MiuraRequest(new ApduCommand(CLA, INS, (byte) (offset >> 8), (byte) offset, chunk));
        }
        // The offset TLV must come first, before the chunk bytes in the command data.
        return new MiuraRequest(new ApduCommand(CLA, INS, (byte) 0x00, (byte) 0x00, ByteHelper.append(OffsetTlv.of(offset).serialize(), chunk)));
    }
}
