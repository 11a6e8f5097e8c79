/*
 * Reads two transfer limits from a reply. chunkSize and maxSize start at 1024 and 1000.
 * parseLimits, which the constructor always runs, overwrites them when the payload has one of the
 * expected lengths. Both are read as unsigned big-endian 16-bit numbers.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;

import java.nio.ByteBuffer;

public class VerifoneLimitsResponse extends AbstractVerifoneResponse {

    private int chunkSize = 1024;
    private int maxSize = 1000;

    public VerifoneLimitsResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);

        parseLimits();
    }

    public static VerifoneLimitsResponse fromCodeZero() {
        return new VerifoneLimitsResponse((new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()}));
    }

    private void parseLimits() {
        // The switch uses the data length minus one because data byte 0 is skipped. Five bytes set
        // both limits, three bytes set only the chunk size, and any other length, including empty,
        // keeps the defaults.
        switch (getData().length - 1) {
            case 4:
                // falls through to also read the chunk size
                maxSize = ByteBuffer.wrap(new byte[]{getData()[3], getData()[4]}).getShort() & 0xFFFF;
            // getShort is signed and big-endian; masking to 16 bits reads 0x80 0x00 as 32768.
            case 2:
                // For example, data {x, 0x04, 0x00, 0x03, 0xE8} sets chunkSize to 1024 and maxSize
                // to 1000.
                chunkSize = ByteBuffer.wrap(new byte[]{getData()[1], getData()[2]}).getShort() & 0xFFFF;
                break;
            default:
        }
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.OK.equals(getResultCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof VerifoneLimitsResponse)) {
            return false;
        }

        VerifoneLimitsResponse that = (VerifoneLimitsResponse) obj;

        return this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode());
    }
}
