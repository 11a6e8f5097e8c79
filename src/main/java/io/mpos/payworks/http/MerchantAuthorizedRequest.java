/*
 * Versioned request that adds merchant credentials. The constructor copies the merchant identifier
 * and secret from the provider options, and buildHeaders adds an Authorization header to the
 * parent's Accept, User-Agent and optional id headers.
 */
package io.mpos.payworks.http;

import io.mpos.internal.payworks.ServiceContext;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;

import java.util.Map;

public abstract class MerchantAuthorizedRequest extends VersionedRequest {

    private String merchantIdentifier;
    private String merchantSecretKey;

    public MerchantAuthorizedRequest(DeviceInformation deviceInformation, ServiceContext configuration, ResponseCallback callback, ProviderMode mode,ProviderOptions providerOptions) {

        super(deviceInformation, configuration, callback, mode);
        this.merchantIdentifier = providerOptions.getMerchantIdentifier();
        this.merchantSecretKey = providerOptions.getMerchantSecretKey();
    }

	@Override
	protected Map<String,String> buildHeaders() {

		// The parent returns a new HashMap on each call, so adding to it changes only this call's
		// headers.
		Map<String,String> headers = super.buildHeaders();

		// add authorization header

		headers.put("Authorization", "payworks-merchantIdentifier " +
				"merchantIdentifier=" + merchantIdentifier + "," +
				"merchantSecretKey=" + merchantSecretKey);

		return headers;
	}

    public String getMerchantIdentifier() {
        return merchantIdentifier;
    }
}
