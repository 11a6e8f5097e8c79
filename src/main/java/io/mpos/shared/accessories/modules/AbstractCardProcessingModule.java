/*
 * Declares the card-processing operations that an accessory module must provide: starting a
 * contact or contactless transaction, continuing it after online authorization, detecting a card
 * or its removal, requesting a PIN, and aborting. Every operation returns void and takes a
 * listener of its own type, so callers learn the outcome through that listener rather than through
 * a return value. The nested enums supply the interface, card type, fallback, cancel and EMV error
 * values that these operations and their listeners use. Application selection has an empty default
 * body, so only modules that override it react to it.
 */
package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingContinueTransactionListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.EnumSet;

/**
 * Module responsible for reading, parsing and interacting with bank cards.
 */
@SuppressWarnings("unused")
public abstract class AbstractCardProcessingModule extends AbstractModule {

    /**
     * These are the card reader interfaces; methods take an EnumSet of them so that any
     * combination can be enabled at once.
     */
    public enum ActiveInterface {
        MAGSTRIPE,
        ICC,
        NFC
    }

    /**
     * The card type is separate from ActiveInterface: it describes what the card supports, not
     * which reader path is in use.
     */
    public enum CardType {
        UNKNOWN,
        MAGSTRIPE, //fallback, defined as "magstripe only cards"
        ICC,
        EMV // Chip & PIN
    }

    public enum FallbackStatus {
        UNKNOWN,
        ALLOWED,
        NOT_ALLOWED //fallback not possible
    }

    public enum CancelReason {
        UNKNOWN,
        CARD_REMOVED,
        USER_CANCELED,
        USER_OPTED_OUT,
        NFC_TIMED_OUT
    }

    public enum EmvErrorType {
        UNKNOWN,
        CARD_NOT_RESPONDING,
        /**
         * internal smart card (chip) error -> card supplies faulty return codes
         */
        CARD_ICC_ERROR,
        /**
         * unsupported card -> card cannot be processed for financial transaction
         */
        CARD_NOT_SUPPORTED,
        /**
         * The used interface is not supported with current or next operation.
         */
        INTERFACE_DISABLED,
        INTERFACE_SWITCH_TO_ICC_MSR_REQUIRED,
        INTERFACE_SWITCH_TO_ICC_REQUIRED
    }

    public AbstractCardProcessingModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public abstract void startTransaction(DefaultTransaction transaction,
                                          CardProcessingStartTransactionListener cardProcessingStartTransactionListener,
                                          Integer skipTime);

    /**
     * Unlike startTransaction, this lets the caller choose which interfaces are active, for
     * example NFC together with ICC.
     */
    public abstract void startNFCTransaction(DefaultTransaction transaction,
                                             EnumSet<ActiveInterface> enabledInterfaces,
                                             CardProcessingStartTransactionListener cardProcessingStartTransactionListener);

    /**
     * The success flag passes the online authorization outcome back into card processing, and the
     * continuation result arrives through the continue listener.
     */
    public abstract void continueTransactionWithOnlineAuthorization(DefaultTransaction transaction,
                                                                    boolean success,
                                                                    CardProcessingContinueTransactionListener cardProcessingContinueTransactionListener);

    /**
     * The set of interfaces limits where a card is looked for, and the detected card is reported
     * to the detect listener.
     */
    public abstract void detectCardOnInterface(EnumSet<ActiveInterface> activeInterface,
                                               boolean endTimeConstraints,
                                               CardProcessingDetectCardListener cardProcessingDetectCardListener);

    public abstract void abortTransaction(DefaultTransaction transaction,
                                          CardProcessingAbortTransactionListener tarnsactionAbortListener);

    public abstract void requestPIN(DefaultTransaction transaction,
                                    boolean isRetry,
                                    CardProcessingRequestPINListener requestPINListener);

    /**
     * Takes only a listener and no transaction, so card removal is watched independently of any
     * particular transaction.
     */
    public abstract void detectCardRemoval(CardProcessingRemoveCardListener removeCardListener);

    public abstract void setNewTransaction(DefaultTransaction transaction);

    /**
     * This empty default means modules without application-selection support ignore the call, and
     * the listener is never notified unless a subclass overrides the method.
     */
    public void continueTransactionWithAppSelection(DefaultTransaction transaction, ApplicationInformation applicationInformation, GenericOperationSuccessFailureListener<PaymentAccessory, DefaultTransaction> listener) {

    }

}
