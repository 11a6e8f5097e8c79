/*
 * Reports how card processing ends for a chain handler: an error, a cancellation with its reason,
 * or a switch to another card type, which may carry magstripe details.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.paymentdetails.MagstripeInformation;

public interface CardProcessingCallback {
    void onError(ChainHandler chainHandler, MposError mposError);

    void onCancelled(ChainHandler chainHandler, AbstractCardProcessingModule.CancelReason cancelReason);

    void onAlternativeCard(ChainHandler chainHandler, AbstractCardProcessingModule.CardType cardType, MagstripeInformation magstripeInformation);
}
