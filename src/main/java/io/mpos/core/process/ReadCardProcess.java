/*
 * Drives one card read as a chain of callbacks. start raises the ongoing flag and connects, the
 * connect callback stores the accessory and calls readCard, and each detection outcome goes
 * through finish. finish disconnects, then complete lowers the flag and reports. State lives in
 * the shared details object, which update and finish overwrite in place. Listener calls are queued
 * on the platform's event dispatcher instead of being made directly. Every path ends in finish, so
 * the flag raised in start is lowered however the read ends.
 */
package io.mpos.core.process;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.process.CardProcessDetailsImpl;
import io.mpos.provider.ProviderWithServerSubsystem;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.shared.transactions.DefaultCardDetails;
import io.mpos.transactionprovider.AccessoryConnectListener;
import io.mpos.transactionprovider.AccessoryDisconnectListener;
import io.mpos.transactionprovider.AccessoryProcess;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.CardProcess;
import io.mpos.transactionprovider.CardProcessDetails;
import io.mpos.transactionprovider.CardProcessDetailsState;
import io.mpos.transactionprovider.CardProcessDetailsStateDetails;
import io.mpos.transactionprovider.ReadCardProcessListener;

import java.util.EnumSet;

/**
 * Reads a card's magstripe data outside a transaction: connects the accessory, waits for a swipe,
 * disconnects, and completes with the card details (none if no card was read).
 */
public class ReadCardProcess implements CardProcess {

    private final ProviderWithServerSubsystem provider;
    private final DefaultAccessoryModule accessoryModule;
    private final ProcessTracker processTracker;
    private final AccessoryParameters accessoryParameters;
    private final ReadCardProcessListener listener;
    /**
     * Holds the current state, sub-state and error. update and finish mutate it, and it is handed
     * out only as new CardProcessDetailsImpl objects built from it.
     */
    private final CardProcessDetailsImpl details = new CardProcessDetailsImpl();
    /**
     * Set only once connecting succeeds; finish takes null here to mean there is nothing to
     * disconnect.
     */
    private Accessory accessory;
    /**
     * Stays null unless the reader returns magstripe information, and is passed as it stands to
     * onCompleted.
     */
    private DefaultCardDetails cardDetails;

    public ReadCardProcess(ProviderWithServerSubsystem provider, DefaultAccessoryModule accessoryModule, ProcessTracker processTracker,
                           AccessoryParameters accessoryParameters, ReadCardProcessListener listener) {
        this.provider = provider;
        this.accessoryModule = accessoryModule;
        this.processTracker = processTracker;
        this.accessoryParameters = accessoryParameters;
        this.listener = listener;
    }

    public void start() {
        // Raised before the first status update so the flag covers the whole read; complete is the
        // only place that lowers it.
        processTracker.setCardProcessOngoing(true);
        update(CardProcessDetailsState.CONNECTING_TO_ACCESSORY, CardProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY, null);
        accessoryModule.connectToAccessory(accessoryParameters, new AccessoryConnectListener() {
            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails accessoryDetails) {
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory connected, AccessoryProcessDetails accessoryDetails) {
                // Any connect outcome other than COMPLETED ends the read as FAILED with the
                // connect error. accessory is still null then, so finish skips the disconnect.
                if (accessoryDetails.getState() != AccessoryProcessDetailsState.COMPLETED) {
                    finish(CardProcessDetailsState.FAILED, CardProcessDetailsStateDetails.FAILED, accessoryDetails.getError());
                    return;
                }
                // Must be stored before readCard, which casts it to PaymentAccessory, and before
                // finish, which disconnects it.
                accessory = connected;
                readCard();
            }
        });
    }

    private void readCard() {
        // Detection listens on the magstripe interface only.
        update(CardProcessDetailsState.WAITING_FOR_CARD_PRESENTATION, CardProcessDetailsStateDetails.WAITING_FOR_CARD_PRESENTATION, null);
        ((PaymentAccessory) accessory).getCardProcessingModule().detectCardOnInterface(EnumSet.of(AbstractCardProcessingModule.ActiveInterface.MAGSTRIPE), false,
                new CardProcessingDetectCardListener() {
                    @Override
                    public void success(PaymentAccessory paymentAccessory, AbstractCardProcessingModule.CardType cardType, MagstripeInformation information) {
                        // A success without information still ends as COMPLETED, with cardDetails
                        // left null.
                        if (information != null) {
                            cardDetails = new DefaultCardDetails(information);
                            cardDetails.setMaskedCardNumber(information.getMaskedAccountNumber());
                        }
                        finish(CardProcessDetailsState.COMPLETED, CardProcessDetailsStateDetails.COMPLETED, null);
                    }

                    @Override
                    public void failure(PaymentAccessory paymentAccessory, MposError error) {
                        finish(CardProcessDetailsState.FAILED, CardProcessDetailsStateDetails.FAILED, error);
                    }

                    @Override
                    public void cancel(PaymentAccessory paymentAccessory, AbstractCardProcessingModule.CancelReason reason) {
                        // A cancel from the reader ends as ABORTED with no error, kept apart from
                        // FAILED.
                        finish(CardProcessDetailsState.ABORTED, CardProcessDetailsStateDetails.ABORTED, null);
                    }
                });
    }

    /** Disconnects a connected accessory first; the listener hears the outcome afterwards. */
    private void finish(CardProcessDetailsState state, CardProcessDetailsStateDetails stateDetails, MposError error) {
        details.setState(state);
        details.setStateDetails(stateDetails);
        details.setError(error);
        // Null only when connecting failed; then the listener is told at once.
        if (accessory == null) {
            complete();
            return;
        }
        accessoryModule.internalDisconnectFromAccessory(accessory, new AccessoryDisconnectListener() {
            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails accessoryDetails) {
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails accessoryDetails) {
                // complete runs whatever the disconnect's outcome, so the result is reported even
                // if the disconnect did not succeed.
                complete();
            }
        });
    }

    /**
     * Records the new state, then queues onStatusChanged with an object built from details at this
     * moment. Every call in this class passes a null error.
     */
    private void update(CardProcessDetailsState state, CardProcessDetailsStateDetails stateDetails, MposError error) {
        details.setState(state);
        details.setStateDetails(stateDetails);
        details.setError(error);
        final CardProcessDetails snapshot = new CardProcessDetailsImpl(details);
        fire(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(ReadCardProcess.this, snapshot);
            }
        });
    }

    /**
     * Lowers the ongoing flag at once, while the onCompleted call itself is queued. Reached only
     * through finish.
     */
    private void complete() {
        processTracker.setCardProcessOngoing(false);
        final CardProcessDetails snapshot = new CardProcessDetailsImpl(details);
        fire(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(ReadCardProcess.this, cardDetails, snapshot);
            }
        });
    }

    /**
     * Queues the runnable on the provider's event dispatcher; the cast needs provider to be a
     * DefaultProvider.
     */
    private void fire(Runnable runnable) {
        ((DefaultProvider) provider).getPlatformToolkit().getEventDispatcher().fire(runnable);
    }

    @Override
    public CardProcessDetails getDetails() {
        // Returns a new details object on each call, built from the current state.
        return new CardProcessDetailsImpl(details);
    }

    /** Card reading has no abort of its own: it ends when a card is read or the reader cancels. */
    @Override
    public boolean canBeAborted() {
        return false;
    }

    /**
     * Matches canBeAborted: the request is refused and nothing is stopped.
     */
    @Override
    public boolean requestAbort() {
        return false;
    }
}
