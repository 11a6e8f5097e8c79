package io.mpos.payworks.processing;

import io.mpos.core.processors.AccountProcessor;
import io.mpos.core.processors.ServiceContext;
import io.mpos.core.processors.backend.DefaultTransactionProcessor;
import io.mpos.internal.accounts.callbacks.LoginCallback;
import io.mpos.internal.accounts.callbacks.PasswordResetCallback;
import io.mpos.platform.AssetsLoader;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;

/** Live account processor; without a backend it reports the gateway as unreachable. */
public class DefaultAccountProcessor implements AccountProcessor {

    public DefaultAccountProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, AssetsLoader assetsLoader, ProviderMode providerMode) {
    }

    @Override
    public void login(String applicationIdentifier, String username, String password, final LoginCallback callback) {
        DefaultTransactionProcessor.later(new Runnable() { public void run() { callback.failure(DefaultTransactionProcessor.unreachable()); } });
    }

    @Override
    public void requestPasswordReset(String applicationIdentifier, String username, final PasswordResetCallback callback) {
        DefaultTransactionProcessor.later(new Runnable() { public void run() { callback.failure(DefaultTransactionProcessor.unreachable()); } });
    }
}
