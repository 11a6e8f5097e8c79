/*
 * Reports whether a password reset succeeded, with an error otherwise.
 */
package io.mpos.internal.accounts.callbacks;

import io.mpos.errors.MposError;

public interface PasswordResetCallback {
    void success();
    void failure(MposError error);
}
