/*
 * Extracts a 20-byte hash and whatever follows it from the reply's data, storing both as hex
 * strings; with two data bytes or fewer, both stay null. ok() builds a reply from the OK code and
 * a fixed second byte. Success uses the result code only, and equality uses the result and status
 * codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.specs.helper.ByteHelper;

public class HashResponse extends AbstractVerifoneResponse {
    private String hash;
    private String extraData;

    public HashResponse(byte[] bytes) {
        super(bytes);

        if (getData().length > 2) {
            parseHash();
        }
    }

    public static HashResponse ok() {
        return new HashResponse(new byte[]{ApduStatus.OK.getCode(), (byte) 0xf1});
    }

    private void parseHash() {
        // The first 20 data bytes form the hash and the rest becomes extraData, so with 24 data
        // bytes, bytes 0–19 are the hash and bytes 20–23 the extra data.
        byte[] hash = new byte[20];
        System.arraycopy(getData(), 0, hash, 0, hash.length);
        this.hash = ByteHelper.toHexShortString(hash);

        byte[] extraData = new byte[getData().length - hash.length];
        System.arraycopy(getData(), hash.length, extraData, 0, extraData.length);
        this.extraData = ByteHelper.toHexShortString(extraData);
    }

    public String getExtraData() {
        return extraData;
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.OK.equals(getResultCode());
    }

    public String getHash() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof HashResponse) {
            HashResponse that = (HashResponse) obj;

            if (!this.getResultCode().equals(that.getResultCode())) {
                return false;
            } else if (!this.getStatusCode().equals(that.getStatusCode())) {
                return false;
            }

            return true;
        }

        return false;
    }
}
