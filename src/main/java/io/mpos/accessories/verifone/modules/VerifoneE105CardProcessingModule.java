/*
 * Maps the shared card-processing operations onto chain executors for the Verifone E105 accessory.
 * Each operation builds a fresh executor from the accessory, the caller's listener and the
 * transaction data, then calls execute, so results reach the caller through listeners rather than
 * return values. startTransaction stores its listener, and the online-authorization continuation
 * later passes that stored listener to its chain. So startTransaction, or
 * setOriginalStartTransactionListener, must run before continueTransactionWithOnlineAuthorization.
 * App selection and online authorization report success to their own listener as soon as execute
 * returns; the step's own result is not checked here.
 */
package io.mpos.accessories.verifone.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.DetectCardChainExecutor;
import io.mpos.accessories.verifone.chain.RemoveCardChainExecutor;
import io.mpos.accessories.verifone.chain.ApplicationSelectionStep;
import io.mpos.accessories.verifone.chain.PinRequestChainExecutor;
import io.mpos.accessories.verifone.chain.OnlineTransactionChainExecutor;
import io.mpos.accessories.verifone.chain.StartTransactionChainExecutor;
import io.mpos.accessories.verifone.command.CallbackTransactionCommand;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingContinueTransactionListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.paymentdetails.DefaultApplicationInformation;
import io.mpos.shared.transactions.DefaultTransaction;

import java.util.EnumSet;

public class VerifoneE105CardProcessingModule extends AbstractCardProcessingModule {

    /**
     * Listener from the latest startTransaction or setter call; null until one of them runs, and
     * handed to the online-transaction chain so its results reach the caller that started the
     * transaction.
     */
    private CardProcessingStartTransactionListener originalStartTransactionListener;
    /**
     * Executor of the current start-transaction chain, replaced on every startTransaction call or
     * through its setter.
     */
    private StartTransactionChainExecutor startTransactionChainExecutor;
    /**
     * Last application chosen for the transaction; starts as an empty
     * DefaultApplicationInformation and is overwritten on each app selection.
     */
    private ApplicationInformation applicationInformation = new DefaultApplicationInformation();

    public VerifoneE105CardProcessingModule(PaymentAccessory paymentAccessory) {
        super(paymentAccessory);
    }

    /**
     * Narrows the inherited accessory; a module built with any other PaymentAccessory type throws
     * ClassCastException here on first use.
     */
    private VerifoneE105PaymentAccessory getVerifoneAccessory() {
        return (VerifoneE105PaymentAccessory) mAccessory;
    }

    @Override
    public void abortTransaction(DefaultTransaction transaction, CardProcessingAbortTransactionListener listener) {
        // Aborting is carried out by CallbackTransactionCommand, which gets the abort listener and
        // the transaction and reports through that listener.
        new CallbackTransactionCommand(this.getVerifoneAccessory(), listener, transaction).execute();
    }

    @Override
    public void continueTransactionWithAppSelection(final DefaultTransaction transaction, ApplicationInformation applicationInformation, final GenericOperationSuccessFailureListener listener) {
        // Stored before the step runs, so the field already holds the new selection while the
        // selection step executes.
        this.applicationInformation = applicationInformation;
        new ApplicationSelectionStep(getVerifoneAccessory(), applicationInformation).execute();
        // Success is sent unconditionally once execute returns; this method has no failure path of
        // its own.
        listener.onOperationSuccess(mAccessory, transaction);
    }

    @Override
    public void continueTransactionWithOnlineAuthorization(DefaultTransaction transaction, boolean authorizationSuccessful, final CardProcessingContinueTransactionListener listener) {
        // Uses the stored start listener, not the continue listener, so authorization results go
        // to whoever started the transaction; that field is null if neither startTransaction nor
        // its setter ran.
        new OnlineTransactionChainExecutor(getVerifoneAccessory(), originalStartTransactionListener, transaction, authorizationSuccessful).execute();
        listener.success(mAccessory, transaction);
    }

    @Override
    public void detectCardOnInterface(EnumSet paymentDetailsSourceEnumSet, boolean isNFCSensitive, final CardProcessingDetectCardListener listener) {
        // Neither the interface set nor the NFC flag is passed on; the executor receives only the
        // accessory and listener.
        new DetectCardChainExecutor(getVerifoneAccessory(), listener).execute();
    }

    @Override
    public void detectCardRemoval(final CardProcessingRemoveCardListener listener) {
        new RemoveCardChainExecutor(getVerifoneAccessory(), listener).execute();
    }

    @Override
    public void requestPIN(DefaultTransaction transaction, boolean isAfterLastPinTry, CardProcessingRequestPINListener listener) {
        // Same cast as getVerifoneAccessory; isAfterLastPinTry is not forwarded to the PIN chain.
        new PinRequestChainExecutor((VerifoneE105PaymentAccessory)mAccessory, transaction,listener).execute();

    }

    @Override
    public void setNewTransaction(final DefaultTransaction transaction) {

    }

    /**
     * Lets a caller install the listener that online authorization will report to without going
     * through startTransaction.
     */
    public void setOriginalStartTransactionListener(final CardProcessingStartTransactionListener originalStartTransactionListener) {
        this.originalStartTransactionListener = originalStartTransactionListener;
    }

    /**
     * Replaces the stored executor; startTransaction overwrites it again on its next call.
     */
    public void setStartTransactionChainExecutor(final StartTransactionChainExecutor startTransactionChainExecutor) {
        this.startTransactionChainExecutor = startTransactionChainExecutor;
    }

    @Override
    public void startNFCTransaction(DefaultTransaction defaultTransaction, EnumSet enumSet, CardProcessingStartTransactionListener cardProcessingStartTransactionListener) {
    }

    @Override
    public void startTransaction(DefaultTransaction transaction, CardProcessingStartTransactionListener listener, Integer numberOfPinTries) {
        // Saved first so a later online-authorization continuation routes to the same listener;
        // numberOfPinTries is passed to the executor as given, null included.
        originalStartTransactionListener = listener;
        startTransactionChainExecutor = new StartTransactionChainExecutor(getVerifoneAccessory(), listener, transaction, numberOfPinTries);
        startTransactionChainExecutor.execute();
    }
}
