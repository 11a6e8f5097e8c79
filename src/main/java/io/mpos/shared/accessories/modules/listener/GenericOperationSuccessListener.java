/*
 * Outcome of an operation that reports only success, with its source and result.
 */
package io.mpos.shared.accessories.modules.listener;

public interface GenericOperationSuccessListener<S, T> {
    void onOperationSuccess(S source, T result);
}
