/*
 * Simulates tip entry on the accessory. Both askForTip overloads end in one background task. After
 * the long delay it reports no tip (on abort or NO_TIP), an amount (on ENTERED) or an error (on
 * ERROR). Results go to every registered AskForTipListener and to the AskForTipListener2 stored by
 * the latest request.
 */
package io.mpos.mock.defaults.accessory.components;

import bolts.Task;

import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.input.AskForTipListener;
import io.mpos.accessories.components.input.AskForTipListener2;
import io.mpos.accessories.components.input.TippingAccessoryComponent;
import io.mpos.accessories.components.input.parameters.AskForTipParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.transactions.Currency;

import java.math.BigDecimal;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MockTippingComponent implements TippingAccessoryComponent {

    /**
     * These listeners receive the results of every request, including requests made through the
     * listener-based overload.
     */
    private List<AskForTipListener> listeners;

    private MockConfiguration configuration;
    /**
     * Overwritten by each request and read only when results are reported. A pending older task
     * therefore reports to the newest request's listener.
     */
    private AskForTipListener2 listener2;
    /**
     * Cleared when a new request starts.
     */
    private boolean abortRequested;


    public MockTippingComponent() {
        listeners = new CopyOnWriteArrayList<>();
        this.configuration = DefaultMockConfiguration.getInstance();
        abortRequested = false;
    }

    @Override
    public void abort() {
        // Only the flag is set. The running task notices it after its delay and then reports no
        // tip.
        abortRequested = true;

    }

    @Override
    public void addListener(AskForTipListener askForTipListener) {
        listeners.add(askForTipListener);
    }

    @Override
    public void askForTip(final BigDecimal priceForTransaction, Currency currency, BigDecimal suggestedAmount) {
        // This overload passes a null listener, so only the registered listeners receive the
        // outcome, and it also clears any listener2 left by an earlier request.
        askForTip(new AskForTipParameters.Builder(priceForTransaction, currency).suggestedAmount(suggestedAmount).build(), null);
    }

    @Override
    public void askForTip(final AskForTipParameters parameters, final AskForTipListener2 listener) {

        listener2 = listener;
        abortRequested = false;

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {

                // The suggested amount is captured before the delay, from this request's own
                // parameters.
                BigDecimal suggestedAmount = parameters.getSuggestedAmount();

                Thread.sleep(MockTippingComponent.this.configuration.getDelayLong());
                // An abort is reported as no tip: registered listeners get success(false, null)
                // and listener2 gets aborted.
                if (abortRequested) {
                    notifyNoTip();
                    return null;
                }

                MockConfiguration.TippingAccessoryComponentBehavior tippingAccessoryComponentBehavior = MockTippingComponent.this.configuration.getTippingAccessoryComponentBehavior();

                switch (tippingAccessoryComponentBehavior) {

                    case ENTERED:
                        // With no suggestion the tip is 1. For example, a suggestion of 2.50 is
                        // reported as 2.50, while null is reported as 1.
                        if(suggestedAmount == null) {
                            suggestedAmount = BigDecimal.ONE;
                        }
                        notifySuccess(suggestedAmount);
                        break;

                    case NO_TIP:
                        notifyNoTip();
                        break;

                    case ERROR:
                        // Both kinds of listener get the same error instance.
                        notifyFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "Something went wrong."));
                        break;
                }

                return null;
            }
        });
    }

    private void notifyFailure(MposError mposError) {
        for (AskForTipListener listener : listeners) {
            listener.failure(mposError);
        }

        if(listener2 != null) {
            listener2.failure(mposError);
        }
    }

    /**
     * Registered listeners are told that a tip was entered (true) along with the amount; listener2
     * receives only the amount.
     */
    private void notifySuccess(BigDecimal suggestedAmount) {
        for (AskForTipListener listener : listeners) {
            listener.success(true, suggestedAmount);
        }

        if(listener2 != null) {
            listener2.success(suggestedAmount);
        }
    }

    /**
     * "No tip" reaches the two listener kinds differently: as a success carrying false for
     * registered listeners, and as aborted for listener2.
     */
    private void notifyNoTip() {
        for (AskForTipListener listener : listeners) {
            listener.success(false, null);
        }

        if(listener2 != null) {
            listener2.aborted();
        }
    }

    @Override
    public AccessoryComponentType getType() {
        return AccessoryComponentType.TIPPING;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void removeListener(AskForTipListener askForTipListener) {
        listeners.remove(askForTipListener);
    }
}
