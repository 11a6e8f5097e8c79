/*
 * Receives card events: an error tagged with its handler, the answer to a card status request, or
 * an unrequested change of card status.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;

public interface CardStatusCallback {
    void onError(ChainHandler chainHandler, MposError error);

    void onCardStatus(AccessoryCardEvent cardEvent);

    void onCardStatusChanged(AccessoryCardEvent cardEvent);
}
