package io.mpos.shared.accessories.modules;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.DisplayPinUpdateListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

import java.util.Timer;
import java.util.TimerTask;

/** Shows text and the idle screen on the accessory's display. */
public abstract class AbstractDisplayModule extends AbstractModule {
    private Timer idleScreenTimer;

    public AbstractDisplayModule(PaymentAccessory accessory) {
        super(accessory);
    }

    /** Characters per display line; 16 unless the accessory's display says otherwise. */
    public int getLineWidth() {
        return 16;
    }

    public abstract void displayText(String[] lines, GenericOperationSuccessFailureListener<Accessory, String[]> listener);

    public abstract void displayIdleScreen(DisplayIdleScreenListener listener);

    /** Shows the PIN entry text; the listener hears once it is shown. */
    public void displayPinUpdate(final PinInformation information, final String[] text, final DisplayPinUpdateListener listener) {
        displayText(text, new GenericOperationSuccessFailureListener<Accessory, String[]>() {
            @Override
            public void onOperationSuccess(Accessory accessory, String[] lines) {
                if (listener != null) listener.success(accessory, information, lines);
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
            }
        });
    }

    /** How long the idle screen waits when no timeout is given. */
    public static final long DEFAULT_IDLE_SCREEN_TIMEOUT_MILLIS = 10000;

    public void displayIdleScreenAfterTimeout() {
        displayIdleScreenAfterTimeout(DEFAULT_IDLE_SCREEN_TIMEOUT_MILLIS);
    }

    /** Shows the idle screen after the given milliseconds, unless cancelled before. */
    public synchronized void displayIdleScreenAfterTimeout(long timeoutMillis) {
        cancelDisplayIdleScreenAfterTimeout();
        idleScreenTimer = new Timer("idle-screen", true);
        idleScreenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                displayIdleScreen(null);
            }
        }, timeoutMillis);
    }

    public synchronized void cancelDisplayIdleScreenAfterTimeout() {
        if (idleScreenTimer != null) {
            idleScreenTimer.cancel();
            idleScreenTimer = null;
        }
    }

    public void continueWithAction(TransactionAction action, TransactionActionResponse response) {
    }
}
