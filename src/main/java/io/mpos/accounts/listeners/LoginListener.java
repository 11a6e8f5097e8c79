/*
 * Hears a login's outcome: token and application identifier, or an error.
 */
package io.mpos.accounts.listeners;

import io.mpos.errors.MposError;

public interface LoginListener {
    void onLoginSuccessful(String username, String token, String applicationIdentifier);
    void onLoginFailure(String username, MposError error);
}
