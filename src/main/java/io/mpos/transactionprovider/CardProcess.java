/*
 * Handle on a card process: its details, and aborting it.
 */
package io.mpos.transactionprovider;

public interface CardProcess {
    CardProcessDetails getDetails();
    boolean canBeAborted();
    boolean requestAbort();
}
