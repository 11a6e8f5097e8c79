/*
 * Simulates a card reader. readCard stores the listener and a fresh per-call flag, then starts a
 * background task that waits the long delay and reports the configured ReadCardBehavior. abort and
 * the task both lock on the component, and whichever runs first clears the flag. As a result, a
 * read is reported either as aborted or as completed, not both.
 */
package io.mpos.mock.defaults.accessory.components;

import bolts.Task;

import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.card.CardComponent;
import io.mpos.accessories.components.card.ReadCardListener;
import io.mpos.accessories.components.card.parameters.ReadCardParameters;
import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.transactions.DefaultCardDetails;
import io.mpos.transactions.CardDetails;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class MockCardComponent implements CardComponent {

    private ReadCardListener listener;
    /**
     * Set by readCard and cleared by abort or by the task that finished the newest read. isBusy
     * does not consult it.
     */
    private boolean reading;
    /**
     * The flag of the most recent readCard call. abort clears only this flag.
     */
    private AtomicBoolean activeRead;
    private MockConfiguration configuration;

    public MockCardComponent() {
        this.configuration = DefaultMockConfiguration.getInstance();
    }

    @Override
    public synchronized void abort() {
        // Before any read, or after the newest read has finished, abort does nothing. The aborted
        // callback runs while the lock is held.
        if(reading && listener != null) {
            listener.aborted();
            reading = false;
            activeRead.set(false);
        }
    }

    @Override
    public AccessoryComponentType getType() {
        return AccessoryComponentType.CARD;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void readCard(ReadCardParameters parameters, final ReadCardListener readCardListener) {

        // Stored in a field for abort(). Each background task reports to the listener of its own
        // readCard call.
        final AtomicBoolean active = new AtomicBoolean(true);
        // Locking keeps the listener, the flag and the reading state consistent for a concurrent
        // abort.
        synchronized (this) {
            this.listener = readCardListener;
            this.activeRead = active;
            reading = true;
        }

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                // The delay passes before the abort check, so an abort that arrives during the
                // sleep suppresses the result.
                Thread.sleep(MockCardComponent.this.configuration.getDelayLong());

                // The configuration is read after the delay, so a behaviour changed during the
                // wait still applies.
                MockConfiguration.ReadCardBehavior readCardBehaviour = MockCardComponent.this.configuration.getReadCardBehaviour();

                synchronized (MockCardComponent.this) {
                    // abort has already sent aborted to this call's listener, so the task returns
                    // without reporting again.
                    if (!active.get()) {
                        return null;
                    }

                switch (readCardBehaviour) {
                    case CARD_SWIPED:
                        readCardListener.success(buildCardDetails());

                        break;
                    case ABORTED:
                        readCardListener.aborted();

                        break;
                    case IS_BUSY:
                        readCardListener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY, "Mock ReadCardBehaviour.BUSY"));

                        break;
                    case FAILED:
                        readCardListener.failure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "Mock ReadCardBehaviour.FAILED"));
                        break;
                }

                // Only the task for the newest call resets reading. Without this check, a finished
                // older read would mark a newer pending read as idle.
                if (MockCardComponent.this.activeRead == active) {
                    MockCardComponent.this.reading = false;
                }
                active.set(false);
                }

                return null;


            }
        });
    }

    /**
     * Returns the same fixed card on every successful read, with expiry month 9 and year 22.
     */
    private CardDetails buildCardDetails() {
        DefaultCardDetails cardDetails = new DefaultCardDetails();
        cardDetails.setCardNumber("9752211275197253");
        cardDetails.setTrack2(";9752211275197253=22095210200000511000?1");
        cardDetails.setTrack3(";9001=1752000425432802=151091683=97522112=02=000000=955=220930=120904=0752=00?7");
        cardDetails.setMaskedCardNumber("975221XXXXXX7253");

        cardDetails.setExpiryYear(22);
        cardDetails.setExpiryMonth(9);

        return cardDetails;
    }


}
