/*
 * Reports that a chain handler finished, successfully or with an error, naming that handler.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;

public interface SimpleCallback {
    void onSuccess(ChainHandler chainHandler);

    void onError(ChainHandler chainHandler, MposError mposError);
}
