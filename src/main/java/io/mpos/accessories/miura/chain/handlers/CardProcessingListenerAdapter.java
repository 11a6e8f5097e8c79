/*
 * Forwards card-processing outcomes from chain handlers to an optional start-transaction listener,
 * always naming the stored accessory as the source. Each notification that takes a handler first
 * removes that handler from the accessory and only then calls the listener, so the handler is
 * detached even when no listener is set. notifyOnlineAuthorization takes no handler and removes
 * nothing. The identification query passes the listener's answer through.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.transactions.DefaultTransaction;

public class CardProcessingListenerAdapter {
    /**
     * May be null; every method checks it, so with a null listener the adapter only detaches
     * handlers.
     */
    private CardProcessingStartTransactionListener listener;
    private MiuraPaymentAccessory accessory;

    public CardProcessingListenerAdapter(CardProcessingStartTransactionListener listener, MiuraPaymentAccessory accessory) {
        this.listener = listener;
        this.accessory = accessory;
    }

    public void notifyApproved(ChainHandler chainHandler, DefaultTransaction transaction) {
        // Detaching comes first, so the handler is already removed when the listener runs, and
        // stays removed even if the listener call throws.
        accessory.removeChainHandler(chainHandler);

        if (listener != null) {
            listener.approved(accessory, transaction);
        }
    }

    public void notifyFailure(ChainHandler chainHandler, DefaultTransaction transaction, MposError mposError) {
        accessory.removeChainHandler(chainHandler);

        if (listener != null) {
            listener.failure(accessory, transaction, mposError);
        }
    }

    public void notifyCancel(ChainHandler chainHandler, DefaultTransaction transaction, AbstractCardProcessingModule.CancelReason reason) {
        accessory.removeChainHandler(chainHandler);

        if (listener != null) {
            listener.cancel(accessory, transaction, reason);
        }
    }

    public void notifyAlternativeCard(ChainHandler chainHandler, DefaultTransaction transaction, AbstractCardProcessingModule.CardType cardType, MagstripeInformation magstripeInformation) {
        accessory.removeChainHandler(chainHandler);

        if (listener != null) {
            listener.alternativeCard(accessory, transaction, cardType, magstripeInformation);
        }
    }

    public void notifyEmvError(ChainHandler chainHandler, DefaultTransaction transaction, AbstractCardProcessingModule.EmvErrorType emvErrorType, AbstractCardProcessingModule.FallbackStatus fallbackStatus) {
        accessory.removeChainHandler(chainHandler);

        if (listener != null) {
            listener.emvError(accessory, transaction, emvErrorType, fallbackStatus);
        }
    }

    /**
     * The only notification that takes no handler and leaves every handler attached to the
     * accessory.
     */
    public void notifyOnlineAuthorization(DefaultTransaction transaction) {
        if (listener != null) {
            listener.onlineAuthorization(accessory, transaction);
        }
    }

    public void notifyIdentified(ChainHandler chainHandler, DefaultTransaction transaction) {
        accessory.removeChainHandler(chainHandler);

        if (listener != null) {
            listener.identified(accessory, transaction);
        }
    }

    /**
     * Returns false when no listener is set; otherwise the listener's answer is returned
     * unchanged.
     */
    public boolean shouldContinueAfterIdentification(DefaultTransaction transaction) {
        if (listener != null) {
            return listener.continueAfterIdentification(accessory, transaction);
        }
        return false;
    }

    public void notifyDeclined(ChainHandler chainHandler, DefaultTransaction transaction) {
        accessory.removeChainHandler(chainHandler);

        if (listener != null) {
            listener.declined(accessory, transaction);
        }
    }
}
