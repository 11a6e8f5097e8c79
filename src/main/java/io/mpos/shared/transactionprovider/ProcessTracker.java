/*
 * Holds three independent busy flags in AtomicBooleans, so threads can read and write them without
 * locks; one instance is shared by the provider, its modules and its processes, which query and
 * set it.
 */
package io.mpos.shared.transactionprovider;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessTracker {

    private AtomicBoolean cardProcessOngoing = new AtomicBoolean(false);

    private AtomicBoolean nonCardProcessOngoing = new AtomicBoolean(false);

    private AtomicBoolean accessoryProcessOngoing = new AtomicBoolean(false);


    public boolean isAccessoryProcessOngoing() {
        return accessoryProcessOngoing.get();
    }


    public boolean isCardProcessOngoing() {
        return cardProcessOngoing.get();
    }


    public boolean isNonCardProcessOngoing() {
        return nonCardProcessOngoing.get();
    }


    /**
     * True when any flag is set; each flag is read separately, so the result is not one atomic
     * snapshot.
     */
    public boolean isOngoing() {
        return cardProcessOngoing.get() || nonCardProcessOngoing.get() || accessoryProcessOngoing.get();
    }


    /**
     * Clears the card and non-card flags only; the accessory flag keeps its value.
     */
    public void reset() {
        setCardProcessOngoing(false);
        setNonCardProcessOngoing(false);
    }


    public void setAccessoryProcessOngoing(boolean ongoing) {
        accessoryProcessOngoing.set(ongoing);
    }


    public void setCardProcessOngoing(boolean isOngoing) {
        cardProcessOngoing.set(isOngoing);
    }


    public void setNonCardProcessOngoing(boolean ongoing) {
        nonCardProcessOngoing.set(ongoing);
    }


}
