package io.mpos.internal.payworks;

import io.mpos.provider.ProviderMode;

/**
 * Where the payworks gateway answers for a provider mode: LIVE on its own host, every other mode on
 * the test host. Versioned requests add their API version after the base URL.
 */
public class ServiceContext {

    public String getVersionedBaseUrl(ProviderMode mode) {
        return mode == ProviderMode.LIVE ? "https://gateway.example/" : "https://test.gateway.example/";
    }

    public String getSimpleBaseUrl(ProviderMode mode) {
        return getVersionedBaseUrl(mode);
    }
}
