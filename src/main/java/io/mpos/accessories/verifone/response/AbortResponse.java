/*
 * Wraps the terminal's reply to an abort request and counts it as successful only when its result
 * code reports that execution was aborted. Equality compares the result and status codes, not
 * object identity or raw bytes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;

public class AbortResponse extends AbstractVerifoneResponse {

    public AbortResponse(byte[] bytes) {
        super(bytes);
    }

    public static AbortResponse empty() {
        return new AbortResponse(new byte[] {});
    }
    @Override
    public boolean isSuccess() {
        // An abort reply carries EXECUTION_ABORTED rather than OK, so an OK result counts as
        // failure here.
        return ApduStatus.EXECUTION_ABORTED.equals(getResultCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof AbortResponse) {
            AbortResponse that = (AbortResponse) obj;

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
