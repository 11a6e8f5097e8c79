/*
 * Reports a chain handler becoming ready, failing with an error, or delivering a text message.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;

public interface MessageCallback {
    void onReady(ChainHandler chainHandler);

    void onError(ChainHandler chainHandler, MposError mposError);

    void onMessage(ChainHandler chainHandler, String message);
}
