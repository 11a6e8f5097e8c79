package io.mpos.shared;

import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptionsFactory;

/** Holds the provider shared by the whole app. */
public final class MposHelper {
    private static final ProviderOptionsFactory PROVIDER_OPTIONS_FACTORY = new ProviderOptionsFactory();
    /**
     * volatile makes a provider that one thread sets or clears visible to any other thread that
     * reads it.
     */
    private static volatile Provider sharedProvider;

    private MposHelper() {
    }

    public static ProviderOptionsFactory getProviderOptionsFactory() { return PROVIDER_OPTIONS_FACTORY; }
    /**
     * This returns null until setSharedProvider has been called, and again after
     * clearSharedProvider.
     */
    public static Provider getSharedProvider() { return sharedProvider; }
    public static void setSharedProvider(Provider provider) { sharedProvider = provider; }
    public static void clearSharedProvider() { sharedProvider = null; }
}
