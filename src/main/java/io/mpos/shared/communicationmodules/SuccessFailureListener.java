/*
 * Callback that receives either a typed result or an MposError.
 */
package io.mpos.shared.communicationmodules;

import io.mpos.errors.MposError;

public interface SuccessFailureListener<T> {
    void onSuccess(T result);
    void onFailure(MposError error);
}
