/*
 * Receives either an error or a raw Map result from the chain handler that produced it.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;

import java.util.Map;

public interface MapResultCallback {
    void onError(ChainHandler chainHandler, MposError mposError);

    void onMapResult(ChainHandler chainHandler, Map map);
}
