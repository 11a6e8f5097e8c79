/*
 * Hears whether a password reset request for a username succeeded or failed.
 */
package io.mpos.accounts.listeners;

import io.mpos.errors.MposError;

public interface PasswordResetRequestListener {
    void onPasswordResetRequestSuccessful(String username);
    void onPasswordResetRequestFailure(String username, MposError error);
}
