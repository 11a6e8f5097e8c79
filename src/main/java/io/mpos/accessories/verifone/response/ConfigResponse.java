/*
 * Represents the reply to a configuration command, where ok() builds a reply pairing the OK APDU
 * code with EMV_OK. Success depends on the result code alone, while equals also requires the
 * status codes to match.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;

public class ConfigResponse extends AbstractVerifoneResponse {

    public ConfigResponse(byte[] bytes) {
        super(bytes);
    }

    public static ConfigResponse ok() {
        return new ConfigResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
    }

    @Override
    public boolean isSuccess() {
        // Any status code is accepted here as long as the result code is OK.
        return ApduStatus.OK.equals(getResultCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof ConfigResponse) {
            ConfigResponse that = (ConfigResponse) obj;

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
