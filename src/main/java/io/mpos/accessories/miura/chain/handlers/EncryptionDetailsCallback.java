/*
 * Receives either an error or the current and pending encryption details state, each tagged with
 * the chain handler that produced it.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.EncryptionDetailsState;

public interface EncryptionDetailsCallback {

    void onError(ChainHandler chainHandler, MposError error);

    void onEncryptionDetails(ChainHandler chainHandler, EncryptionDetailsState current, EncryptionDetailsState pending);
}
