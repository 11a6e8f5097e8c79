/*
 * Splits the reply's data into a 20-byte hash, a middle payload and a one-byte counter, turning
 * each into a string; with two or fewer data bytes, all three stay null. ok() builds a reply from
 * the OK code and a fixed second byte. Success depends on the result code, and equality on the
 * result and status codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.specs.helper.ByteHelper;

public class HashWithCounterResponse extends AbstractVerifoneResponse {
    private String hash;
    private String counter;
    private String hashPayload;

    public HashWithCounterResponse(byte[] bytes) {
        super(bytes);

        if (getData().length > 2) {
            parseFields();
        }
    }

    public static HashWithCounterResponse ok() {
        return new HashWithCounterResponse(new byte[]{ApduStatus.OK.getCode(), (byte) 0xf1});
    }

    private void parseFields() {
        byte[] hash = new byte[20];
        // For 25 data bytes, bytes 0–19 are the hash, bytes 20–23 (25 - 20 - 1 = 4 bytes) the
        // payload, and byte 24 the counter.
        System.arraycopy(getData(), 0, hash, 0, hash.length);
        this.hash = ByteHelper.toHexShortString(hash);

        // the last byte holds the counter
        byte[] extraData = new byte[getData().length - hash.length - 1];
        System.arraycopy(getData(), hash.length, extraData, 0, extraData.length);
        this.hashPayload = ByteHelper.toHexShortString(extraData);

        // Masking with 0xff reads the byte as unsigned, so 0xff gives "255" rather than "-1".
        counter = String.valueOf(getData()[getData().length - 1] & 0xff);
    }

    public String getHashPayload() {
        return hashPayload;
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.OK.equals(getResultCode());
    }

    public String getHash() {
        return hash;
    }

    public String getCounter() {
        return counter;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof HashWithCounterResponse) {
            HashWithCounterResponse that = (HashWithCounterResponse) obj;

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
