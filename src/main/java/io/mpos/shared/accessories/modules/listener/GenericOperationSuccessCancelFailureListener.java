/*
 * Adds a cancel outcome, which has no result, to the success/failure listener.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.errors.MposError;

public interface GenericOperationSuccessCancelFailureListener<S, T> extends GenericOperationSuccessFailureListener<S, T> {
    void onOperationCancel(S source);
}
