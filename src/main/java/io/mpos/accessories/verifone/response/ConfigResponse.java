package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;

public class ConfigResponse extends AbstractVerifoneResponse {

    public ConfigResponse(byte[] bytes) {
        super(bytes);
    }

    public static ConfigResponse ok() {
        return new ConfigResponse(new byte[]{(byte) 0x90, 0});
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
