/*
 * Cuts the reply's data at fixed offsets into a 32-byte session key, two 16-byte random values and
 * a 10-byte serial number; an empty payload leaves all four null. Success checks the result code,
 * and equality checks the result and status codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;

public class KeysResponse extends AbstractVerifoneResponse {
    private byte[] sessionKey;
    private byte[] randomA;
    private byte[] randomB;
    private byte[] serialNumber;

    public KeysResponse(byte[] bytes) {
        super(bytes);

        if (getData().length > 0) {
            splitData();
        }
    }

    private void splitData() {
        sessionKey = new byte[32];
        System.arraycopy(getData(), 0, sessionKey, 0, 32);

        randomA = new byte[16];
        // randomA and randomB come from bytes 0–15 and 16–31, the same bytes that make up
        // sessionKey. The serial number follows at bytes 32–41, so the payload needs at least 42
        // bytes.
        System.arraycopy(getData(), 0, randomA, 0, 16);

        randomB = new byte[16];
        System.arraycopy(getData(), 16, randomB, 0, 16);

        serialNumber = new byte[10];
        System.arraycopy(getData(), 32, serialNumber, 0, 10);
    }

    public byte[] getSerialNumber() {
        // Returns a copy, so callers cannot change the stored serial number, whereas getSessionKey
        // hands out the stored array itself.
        return serialNumber.clone();
    }

    public byte[] getSessionKey() {
        return sessionKey;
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

        if (obj != null && obj instanceof KeysResponse) {
            KeysResponse that = (KeysResponse) obj;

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
