package io.mpos.shared.accessories.modules;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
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

    /** Characters per display line. */
    public abstract int getLineWidth();

    public abstract void displayText(String[] lines, GenericOperationSuccessFailureListener<Accessory, String[]> listener);

    public abstract void displayIdleScreen(GenericOperationSuccessFailureListener<Accessory, String[]> listener);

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
