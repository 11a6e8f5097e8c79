/*
 * Handle on a printing process: its details, and aborting it.
 */
package io.mpos.transactionprovider;

public interface PrintingProcess {
    PrintingProcessDetails getDetails();
    boolean canBeAborted();
    boolean requestAbort();
}
