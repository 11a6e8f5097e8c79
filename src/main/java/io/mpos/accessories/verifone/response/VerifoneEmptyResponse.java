/*
 * Reply that carries no fields of its own. It only wraps the raw bytes in the base class, treats a
 * result code of ApduStatus.OK as success, and compares instances by their result and status
 * codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;

public class VerifoneEmptyResponse extends AbstractVerifoneResponse {


    public VerifoneEmptyResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);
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
        if (obj == null || !(obj instanceof VerifoneEmptyResponse)) {
            return false;
        }

        VerifoneEmptyResponse that = (VerifoneEmptyResponse) obj;

        return this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode());
    }
}
