/*
 * Outcome of an operation: success with its source and result, or failure with an error.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.errors.MposError;

public interface GenericOperationSuccessFailureListener<S, T> {
    void onOperationSuccess(S source, T result);
    void onOperationFailure(S source, MposError error);
}
