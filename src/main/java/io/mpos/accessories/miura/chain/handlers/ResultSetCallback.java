/*
 * Receives either an error or a raw Set of results from the chain handler that produced it.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;

import java.util.Set;

public interface ResultSetCallback {
    void onError(ChainHandler chainHandler, MposError error);

    void onSetResult(ChainHandler chainHandler, Set resultSet);
}
