/*
 * Answers account requests without contacting a server. Each request is handed to the bolts
 * background pool as a task, which sleeps for the configured short delay and then calls the
 * callback's success method on that pool thread. Calls share no state.
 */
package io.mpos.mock.gateway;

import bolts.Task;

import io.mpos.core.processors.AccountProcessor;
import io.mpos.internal.accounts.callbacks.LoginCallback;
import io.mpos.internal.accounts.callbacks.PasswordResetCallback;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.provider.ProviderMode;

import java.util.concurrent.Callable;

/** Mock account backend: every login and reset request succeeds after the short delay. */
public class MockAccountProcessor implements AccountProcessor {
    private final ProviderMode providerMode;

    public MockAccountProcessor(ProviderMode providerMode) {
        this.providerMode = providerMode;
    }

    private static void delay() {
        try {
            // The length is read from the shared mock configuration on every call, so a change
            // there applies from the next request on.
            Thread.sleep(DefaultMockConfiguration.getInstance().getDelayShort());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the pool thread can still see the interrupt; the
            // callback then runs early instead of after the full delay.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void login(final String applicationIdentifier, final String username, String password, final LoginCallback callback) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                delay();
                // The token is built from the username, e.g. "demo" gives "mock-token-demo"; any
                // password is accepted.
                callback.success("mock-token-" + username, applicationIdentifier);
                return null;
            }
        });
    }

    @Override
    public void requestPasswordReset(String applicationIdentifier, String username, final PasswordResetCallback callback) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                delay();
                callback.success();
                return null;
            }
        });
    }
}
