/*
 * Adds an upgrade outcome to the success/cancel/failure listener; it comes with an UpgradeTarget.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.core.processing.resolvecard.UpgradeTarget;

public interface GenericOperationSuccessCancelUpgradeFailureListener<S, T> extends GenericOperationSuccessCancelFailureListener<S, T> {
    void onOperationUpgrade(S source, UpgradeTarget upgradeTarget);
}
