package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;

public class VerifoneDeviceInfoResponse extends AbstractVerifoneResponse {




    public VerifoneDeviceInfoResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);
    }

    public static VerifoneDeviceInfoResponse fromCodeZero() {
        return new VerifoneDeviceInfoResponse(new byte[]{(byte) 0x90, (byte) 0x00});
    }

    /**
     * Builds a response from the fixed result bytes 0x94 0x03 rather than from device data.
     */
    public static VerifoneDeviceInfoResponse fromCode9403() {
        return new VerifoneDeviceInfoResponse(new byte[]{(byte) 0x94, 0x03});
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

        // Equal only when both the result and status codes match; payload bytes are not compared.
        if (this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode())) {
            return true;
        }

        return false;
    }
}
