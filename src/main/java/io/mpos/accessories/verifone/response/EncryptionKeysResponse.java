/*
 * Holds two 16-byte key halves cut from the reply's data whenever any data is present. Success
 * depends only on the result code, and equality on the result and status codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;

public class EncryptionKeysResponse extends AbstractVerifoneResponse {
    private byte[] keyPart1;
    private byte[] keyPart2;

    public EncryptionKeysResponse(byte[] bytes) {
        super(bytes);

        if (getData().length > 0) {
            splitKeys();
        }
    }

    /**
     * Data bytes 0–15 become keyPart1 and bytes 16–31 become keyPart2, so the payload must hold at
     * least 32 bytes; anything past byte 31 is ignored.
     */
    private void splitKeys() {
        keyPart1 = new byte[16];
        System.arraycopy(getData(), 0, keyPart1, 0, 16);

        keyPart2 = new byte[16];
        System.arraycopy(getData(), 16, keyPart2, 0, 16);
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

        if (obj != null && obj instanceof EncryptionKeysResponse) {
            EncryptionKeysResponse that = (EncryptionKeysResponse) obj;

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
