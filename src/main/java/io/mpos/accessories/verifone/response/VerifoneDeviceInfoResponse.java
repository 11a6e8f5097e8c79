/*
 * Device-info reply that does no parsing of its own. Success means a result code of ApduStatus.OK,
 * and equality compares the result and status codes. Two factories build canned replies: one for
 * OK and one with an ApduStatus.EMV_ERROR result.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;

public class VerifoneDeviceInfoResponse extends AbstractVerifoneResponse {




    public VerifoneDeviceInfoResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);
    }

    public static VerifoneDeviceInfoResponse fromCodeZero() {
        return new VerifoneDeviceInfoResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
    }

    /**
     * Builds {ApduStatus.EMV_ERROR code, 0x03}. The second byte is the literal 0x03, not an
     * EmvStatus constant.
     */
    public static VerifoneDeviceInfoResponse fromCode9403() {
        return new VerifoneDeviceInfoResponse(new byte[]{ApduStatus.EMV_ERROR.getCode(), 0x03});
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
        if (obj == null || !(obj instanceof VerifoneDeviceInfoResponse)) {
            return false;
        }

        VerifoneDeviceInfoResponse that = (VerifoneDeviceInfoResponse) obj;

        // Payload bytes play no part in equality.
        if (this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode())) {
            return true;
        }

        return false;
    }
}
