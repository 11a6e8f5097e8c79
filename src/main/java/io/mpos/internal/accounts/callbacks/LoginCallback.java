/*
 * Reports a login: a token and application identifier, or an error.
 */
package io.mpos.internal.accounts.callbacks;

import io.mpos.errors.MposError;

public interface LoginCallback {
    void success(String token, String applicationIdentifier);
    void failure(MposError error);
}
