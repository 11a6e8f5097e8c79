/*
 * Gateway calls for a merchant account, each answering through its callback rather than a return
 * value.
 */
package io.mpos.core.processors;

import io.mpos.internal.accounts.callbacks.LoginCallback;
import io.mpos.internal.accounts.callbacks.PasswordResetCallback;

/** Merchant account requests: login and password reset. */
public interface AccountProcessor {
    void login(String applicationIdentifier, String username, String password, LoginCallback callback);
    void requestPasswordReset(String applicationIdentifier, String username, PasswordResetCallback callback);
}
