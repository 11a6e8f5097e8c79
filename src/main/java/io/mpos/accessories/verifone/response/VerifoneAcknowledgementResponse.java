package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;

public class VerifoneAcknowledgementResponse extends AbstractVerifoneResponse {



    public VerifoneAcknowledgementResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);
    }

    public static VerifoneAcknowledgementResponse fromCodeZero() {
        return new VerifoneAcknowledgementResponse(new byte[]{(byte) 0x90, (byte) 0x00});
    }


    @Override
    public boolean isSuccess() {
        // Success depends only on the result code being ApduStatus.OK.
        return ApduStatus.OK.equals(getResultCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof VerifoneAcknowledgementResponse)) {
            return false;
        }

        VerifoneAcknowledgementResponse that = (VerifoneAcknowledgementResponse) obj;

        // Equality ignores the payload; only the result and status codes count.
        return this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode());
    }


}
