package io.mpos.core.processors.backend;

import io.mpos.core.processors.ServiceContext;
import io.mpos.errors.ErrorType;
import io.mpos.payworks.processing.PayworksTransactionProcessor;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.errors.DefaultMposError;

/**
 * The live gateway: the payworks backend, reached over HTTP. Where this build has no backend
 * service (accessory processing), the statics answer as an unreachable server would.
 */
public class DefaultTransactionProcessor extends PayworksTransactionProcessor {
    static final String UNREACHABLE = "payment gateway unreachable: no live backend in this build";

    public DefaultTransactionProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, Provider provider, ProviderOptions providerOptions) {
        super(deviceInformation, serviceContext, provider, providerOptions);
    }

    public static DefaultMposError unreachable() {
        return new DefaultMposError(ErrorType.SERVER_UNAVAILABLE, UNREACHABLE);
    }

    public static void later(Runnable runnable) {
        new Thread(runnable, "gateway").start();
    }
}
