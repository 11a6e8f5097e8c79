/*
 * Receives either an error or an interaction result, each tagged with the chain handler that
 * produced it.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.InteractionResult;

public interface InteractionCallback {
    void onError(ChainHandler chainHandler, MposError error);

    void onInteractionResult(ChainHandler chainHandler, InteractionResult result);
}
